/*
 * Loader error that keeps the bit width the code expected next to the width the decoded stream
 * reported, so callers can see why loading failed.
 */
package com.garreza.sweet.common.decode;

public class BitWidthMismatchException extends LoaderException{

    private int expectedBitWidth;
    private int actualBitWidth;

    public BitWidthMismatchException(String path, int expectedWidth, int actualWidth){
        super(path);
        this.expectedBitWidth = expectedWidth;
        this.actualBitWidth = actualWidth;
    }

    public int getExpectedBitWidth(){
        return expectedBitWidth;
    }

    public int getActualBitWidth(){
        return actualBitWidth;
    }
}
