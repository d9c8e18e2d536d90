/*
 * Supplies sprite frames as a FrameSource. The path vector holds the resource name at index 0 and
 * sheet image paths after it. loadFrames cuts one frame out of the chosen sheet. Sheets come from
 * loadImage, which keeps fixed paths in a static ten-slot array (slots 0 to 7 used) shared by
 * every instance, and releaseCache empties that array. Frames come back in a three-element array
 * with only element 0 filled.
 */
package com.evrarex;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import unnamed.FrameSource;

public final class ImageLoader implements FrameSource {

	private Vector paths;
	private static Image[] cached;

	public ImageLoader(Vector paths) {
		this.paths = new Vector();
		this.paths = paths;
		// The cache is static, so constructing another loader with paths drops every image cached
		// so far, for all instances.
		cached = new Image[10];
	}

	public ImageLoader() {
	}

	public final Image[] loadFrames(String name, int imageIndex, int srcX, int srcY, int frameW,
			int frameH) {

		// First and last paths equal: hand out a blank placeholder frame
		if (paths.elementAt(0).equals(paths.elementAt(paths.size() - 1))) {
			System.out.println("create not use img");
			Image[] images = new Image[3];
			images[0] = Image.createImage(frameW, frameH);
			return images;
		} else

			// Cuts the frame out of the referenced sheet image
			if (name.equals(paths.elementAt(0))) {
				// Sheet paths start at index 1, so with {name, sheetA, sheetB}, imageIndex 0 reads
				// sheetA and imageIndex 1 reads sheetB. Transform 0 copies the region without
				// rotation.
				Image img = loadImage(paths.elementAt(imageIndex + 1).toString());
				Image[] images = new Image[3];
				images[0] = Image.createImage(img, srcX, srcY, frameW, frameH, 0);
				return images;
			} else
				return null;
	}

	// Known sheets are cached by slot; other paths are loaded every time
	private static Image loadImage(String name) {
		if (name == "/1.png") {
			// A failed load leaves the slot null. This call then returns null, and the next call
			// tries again.
			if (cached[0] == null) {
				try {
					cached[0] = Image.createImage(name);
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("load image error of image:" + name);
				}
			}
			return cached[0];
		}

		if (name == "/2.png") {
			if (cached[1] == null) {
				try {
					cached[1] = Image.createImage(name);
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("load image error of image:" + name);
				}
			}
			return cached[1];
		}
		if (name == "/enmey1/1.png") {
			if (cached[2] == null) {
				try {
					cached[2] = Image.createImage(name);
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("load image error of image:" + name);
				}
			}
			return cached[2];
		}

		if (name == "/enmey2/1.png") {
			if (cached[3] == null) {
				try {
					cached[3] = Image.createImage(name);
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("load image error of image:" + name);
				}
			}
			return cached[3];
		}
		if (name == "/enmey3/1.png") {
			if (cached[4] == null) {
				try {
					cached[4] = Image.createImage(name);
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("load image error of image:" + name);
				}
			}
			return cached[4];
		}
		if (name == "/enmey4/1.png") {
			if (cached[5] == null) {
				try {
					cached[5] = Image.createImage(name);
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("load image error of image:" + name);
				}
			}
			return cached[5];
		}
		if (name == "/enmey5/1.png") {
			if (cached[6] == null) {
				try {
					cached[6] = Image.createImage(name);
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("load image error of image:" + name);
				}
			}
			return cached[6];
		}
		if (name == "/enmey6/1.png") {
			if (cached[7] == null) {
				try {
					cached[7] = Image.createImage(name);
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("load image error of image:" + name);
				}
			}
			return cached[7];
		}
		// An uncached path that fails to load prints the stack trace and returns null.
		try {
			return Image.createImage(name);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Releases the cached images
	public final void releaseCache() {
		// This only drops the references held here. Because the array is static, it affects every
		// loader.
		for (int i = 0; i < cached.length; i++) {
			if (cached[i] != null) {
				cached[i] = null;
				System.out.println("clean img");
			}
		}
	}
}
