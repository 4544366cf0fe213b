/*
 * Interface of four boolean checks, each taking one int argument.
 */
package com.garreza.plus.datareport.params;

public interface ReportFlagChecker {

    boolean isFlagOneSet(int i);

    boolean isFlagTwoSet(int i);

    boolean isFlagThreeSet(int i);

    boolean isFlagFourSet(int i);
}
