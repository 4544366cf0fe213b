// Stand-in for the gallery library's loader (outside code, not served); the home page only holds
// a field of this type.
package com.bocus.cubos.gallery;

public class GalleryLoader {
}
