/*
 * Declares thirty-one int constants, slotOne through slotThirtyOne, whose values run from 1 to 31
 * in name order; as interface fields they are implicitly public, static and final.
 */
package com.drameto.camera;

public interface SlotIndices {
    /**
     * Numbering starts at 1, not 0.
     */
    int slotOne = 1;
    int slotTwo = 2;
    int slotThree = 3;
    int slotFour = 4;
    int slotFive = 5;
    int slotSix = 6;
    int slotSeven = 7;
    int slotEight = 8;
    int slotNine = 9;
    int slotTen = 10;
    int slotEleven = 11;
    int slotTwelve = 12;
    int slotThirteen = 13;
    int slotFourteen = 14;
    int slotFifteen = 15;
    int slotSixteen = 16;
    int slotSeventeen = 17;
    int slotEighteen = 18;
    int slotNineteen = 19;
    int slotTwenty = 20;
    int slotTwentyOne = 21;
    int slotTwentyTwo = 22;
    int slotTwentyThree = 23;
    int slotTwentyFour = 24;
    int slotTwentyFive = 25;
    int slotTwentySix = 26;
    int slotTwentySeven = 27;
    int slotTwentyEight = 28;
    int slotTwentyNine = 29;
    int slotThirty = 30;
    int slotThirtyOne = 31;
}
