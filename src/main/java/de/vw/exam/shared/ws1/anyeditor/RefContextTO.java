package de.vw.exam.shared.ws1.anyeditor;

/**
 * The context a referencing value is edited in. The value dialogs only pass it on.
 */
public class RefContextTO {
}
