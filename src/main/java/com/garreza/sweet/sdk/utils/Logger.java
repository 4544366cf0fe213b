package com.garreza.sweet.sdk.utils;

/**
 * The log facade under the name some callers import; every call goes to {@link Logger2}.
 */
public class Logger extends Logger2 {
}
