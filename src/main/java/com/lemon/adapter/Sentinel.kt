/*
 * Declares an empty class with no members or behavior of its own.
 */
package com.lemon.adapter

class Sentinel
