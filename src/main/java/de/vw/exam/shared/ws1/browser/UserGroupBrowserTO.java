package de.vw.exam.shared.ws1.browser;

/**
 * A user group.
 */
public interface UserGroupBrowserTO extends AdminBrowserTO {
}
