/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.lemon.libgraphic.mesh;

public class Mesh {
}
