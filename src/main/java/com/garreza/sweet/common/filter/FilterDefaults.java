/*
 * Fixed strength constants lettered A to N, with values from 0 to 80; interface fields are
 * implicitly public, static and final.
 */
package com.garreza.sweet.common.filter;

public interface FilterDefaults {
    int STRENGTH_A = 50;
    int STRENGTH_B = 30;
    int STRENGTH_C = 40;
    int STRENGTH_D = 30;
    int STRENGTH_E = 0;
    int STRENGTH_F = 70;
    int STRENGTH_G = 60;
    int STRENGTH_H = 70;
    int STRENGTH_I = 50;
    int STRENGTH_J = 80;
    int STRENGTH_K = 20;
    int STRENGTH_L = 30;
    int STRENGTH_M = 30;
    int STRENGTH_N = 50;
}
