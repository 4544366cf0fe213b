/*
 * Names a stack frame by class and, optionally, by method.
 */
package com.garreza.plus.crash2

class StackFrameMatcher(val className: String, val methodName: String?)
