package de.vw.exam.shared.ws1.browser;

/**
 * A user circle: the subjects that hold rights on a part of the model.
 */
public interface UserCircleBrowserTO extends AdminBrowserTO {
}
