package com.garreza.plus.style;

/**
 * 仅仅是个标志
 */
public interface StyleMarker {
}
