package de.vw.exam.shared.ws1.base;

/**
 * A model domain (library or test logic); a package that is versioned on its own.
 */
public interface ModelDomainTO extends PackageTO {
}
