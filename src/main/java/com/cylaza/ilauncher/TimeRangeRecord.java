/*
 * Plain mutable holder for a start and end time in milliseconds plus a sample count.
 */
package com.cylaza.ilauncher;

public class TimeRangeRecord {
    public long startMillis;
    public long endMillis;
    public int sampleCount;
}
