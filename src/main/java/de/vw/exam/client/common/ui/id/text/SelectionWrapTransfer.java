/*
 * A singleton clipboard transfer that keeps the copied object in its own field and puts only a
 * timestamp string on the native clipboard. Reading returns that object only when the timestamp
 * read back matches the last write by this instance; otherwise it returns null.
 */
package de.vw.exam.client.common.ui.id.text;

import de.vw.exam.client.utilities.util.util.TextUtil;

import java.nio.charset.StandardCharsets;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

public class SelectionWrapTransfer extends ByteArrayTransfer {

	/**
	 * Declared before the type name, which reads instance.hashCode during static initialization.
	 */
	private static SelectionWrapTransfer instance = new SelectionWrapTransfer();
	/**
	 * The load time and hash make the registered type name differ between runs.
	 */
	private static final String PYTHON_EDITOR_TYPE_NAME = "PythonEditorTransfer:" + System.currentTimeMillis() + instance.hashCode();//$NON-NLS-1$
	private static final int PYTHON_EDITOR_TYPE_ID = registerType(PYTHON_EDITOR_TYPE_NAME);

	private Object object;
	
	private long startTime;

	public static SelectionWrapTransfer getInstance() {
		return instance;
	}

	private SelectionWrapTransfer() {
	}

	protected int[] getTypeIds() {
		return new int[] {PYTHON_EDITOR_TYPE_ID};
	}

	protected String[] getTypeNames() {
		return new String[] {PYTHON_EDITOR_TYPE_NAME};
	}

	public Object getObject() {
		return object;
	}
	
	public void javaToNative(Object obj, TransferData transferData) {
		setObject(obj);
		// The object and timestamp are kept even without a native target.
		startTime = System.currentTimeMillis();
		if (transferData != null) {
			super.javaToNative(String.valueOf(startTime).getBytes(StandardCharsets.UTF_8), transferData);
		}

	}
	
	public Object nativeToJava(TransferData transferData){
		
		byte[] bytes = (byte[])super.nativeToJava(transferData);
		if (bytes == null) {
			return null;
		}
		// The bytes are expected to be the decimal timestamp written above.
		long start = Long.parseLong(TextUtil.byteArray2String(bytes, StandardCharsets.UTF_8));
		
		// A timestamp from an earlier write yields null, so paste falls back to plain text.
		return startTime == start ? getObject() : null;
	}
	
	public void setObject(Object obj) {
		object = obj;
	}
}
