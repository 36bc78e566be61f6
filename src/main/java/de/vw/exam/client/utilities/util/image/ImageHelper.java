package de.vw.exam.client.utilities.util.image;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Shared images. An image is created once per descriptor and kept until the display is
 * disposed; callers must not dispose it.
 */
public final class ImageHelper {

	private static final Map<ImageDescriptor, Image> IMAGES = new HashMap<>();

	private ImageHelper() {
	}

	/**
	 * @return the shared image of the descriptor, or null for a null descriptor
	 */
	public static Image getImage(ImageDescriptor descriptor) {
		if (descriptor == null) {
			return null;
		}
		// The map is a plain HashMap, so every read, creation and disposal holds its lock.
		synchronized (IMAGES) {
			Image image = IMAGES.get(descriptor);
			// A disposed image is created anew rather than handed out.
			if (image == null || image.isDisposed()) {
				Display display = Display.getDefault();
				// An empty map means the dispose hook has not been registered since the map was
				// last cleared. The hook is registered once each time the map starts to fill.
				if (IMAGES.isEmpty()) {
					display.disposeExec(ImageHelper::disposeAll);
				}
				image = descriptor.createImage(display);
				IMAGES.put(descriptor, image);
			}
			return image;
		}
	}

	/**
	 * @return the JFace descriptor of the image, e.g. for an action; null for null
	 */
	public static ImageDescriptor getImageDescriptor(ExamImageDescriptor descriptor) {
		// An ExamImageDescriptor already is a JFace descriptor, so it is returned as it is.
		return descriptor;
	}

	private static void disposeAll() {
		synchronized (IMAGES) {
			for (Image image : IMAGES.values()) {
				image.dispose();
			}
			IMAGES.clear();
		}
	}

}
