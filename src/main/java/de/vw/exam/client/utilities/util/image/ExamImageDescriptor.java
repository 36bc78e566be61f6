package de.vw.exam.client.utilities.util.image;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Descriptor of an image file shipped in this bundle (a path relative to the bundle root, e.g.
 * "icons/user.png"). The file is loaded when image data is first asked for.
 */
public final class ExamImageDescriptor extends ImageDescriptor {

	/**
	 * Equality is identity, as equals is not overridden, so ImageHelper caches per instance and
	 * not per path.
	 */
	private final String path;

	private ImageDescriptor file;

	/**
	 * Package-private, so only classes of this package create descriptors.
	 */
	ExamImageDescriptor(String path) {
		this.path = path;
	}

	/**
	 * @return the path of the image file relative to the bundle root
	 */
	public String getPath() {
		return path;
	}

	@Override
	public ImageData getImageData(int zoom) {
		return file().getImageData(zoom);
	}

	/**
	 * The descriptor of the file's URL in the bundle; the "missing image" if the file is not there.
	 */
	private synchronized ImageDescriptor file() {
		// Synchronized so that concurrent first calls resolve the file once. The result, the
		// missing image included, is kept from then on.
		if (file == null) {
			// Outside an OSGi framework there is no bundle, and this also yields the missing
			// image.
			Bundle bundle = FrameworkUtil.getBundle(ExamImageDescriptor.class);
			URL url = bundle == null ? null : bundle.getEntry(path);
			file = url == null ? ImageDescriptor.getMissingImageDescriptor() : ImageDescriptor.createFromURL(url);
		}
		return file;
	}

	@Override
	public String toString() {
		return "ExamImageDescriptor(" + path + ")";
	}

}
