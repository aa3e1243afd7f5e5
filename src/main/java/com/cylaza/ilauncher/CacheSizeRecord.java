/*
 * Plain mutable holder pairing a total byte size with a file count.
 */
package com.cylaza.ilauncher;

public class CacheSizeRecord {
    public long sizeBytes;
    public int fileCount;
}
