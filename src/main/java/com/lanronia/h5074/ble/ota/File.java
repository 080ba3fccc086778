/*
 * Holds a firmware image for an over-the-air transfer. load reads the stream into memory and
 * appends a one-byte XOR checksum. configure then sizes blocks from the MTU and patch length and
 * slices the image, checksum included, into blocks of chunks that getBlock returns by block index.
 * load must run before configure, because configure and buildChunks read data, and getBlock only
 * works after configure.
 */
package com.lanronia.h5074.ble.ota;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class File {
    private InputStream input;
    private byte[] data;
    private byte checksum;
    private int size;
    private int blockSize = 0;
    private int chunkSize = 20;
    private int blockCount = -1;
    private int chunkCount;
    private int chunksPerBlock;

    private byte[][][] chunks;

    public File(InputStream input) throws IOException {
        this.input = input;
        // The image length is fixed here from available(), and load reads exactly this many bytes.
        size = input.available();
    }

    private byte computeChecksum() {
        byte checksum = 0;

        for (int i = 0; i < size; ++i)
            checksum ^= data[i];

        return checksum;
    }

    private void prepareBlocks() {
        this.buildChunks();
    }

    // Splits the data into blocks, each made of chunks of at most chunkSize bytes
    private void buildChunks() {
        this.chunkCount = 0;
        this.chunks = new byte[this.blockCount][][];

        int chunksInBlock;
        int block_size;
        int offset = 0;
        int chunkBytes;
        int chunkOffset;

        for (int i = 0; i < this.blockCount; ++i) {
            chunksInBlock = this.chunksPerBlock;
            block_size = this.blockSize;
            // The last block can be shorter: 101 bytes with blockSize 40 and chunkSize 20 give
            // three blocks, and the third starts at offset 80, so block_size becomes 101 % 40 = 21
            // and the block holds two chunks.
            if (offset + block_size > this.data.length) {
                block_size = this.data.length % block_size;
                chunksInBlock = ((block_size / this.chunkSize) + ((block_size % this.chunkSize != 0) ? 1 : 0));
            }

            chunks[i] = new byte[chunksInBlock][];
            chunkOffset = 0;
            chunksInBlock = 0;

            while (chunkOffset < block_size) {
                chunkBytes = chunkSize;
                if (chunkOffset + chunkBytes > block_size)
                    chunkBytes = block_size % chunkBytes;
                chunks[i][chunksInBlock] = Arrays.copyOfRange(this.data, offset, offset + chunkBytes);
                offset += chunkBytes;
                ++chunksInBlock;
                ++this.chunkCount;
                chunkOffset += this.chunkSize;
            }
        }
    }

    public void closeInput() {
        if (input == null)
            return;
        try {
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public byte[][] getBlock(int address) {
        return chunks[address];
    }

    public int getChunksPerBlock() {
        return chunksPerBlock;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public int getLength() {
        return data.length;
    }

    public void configure(int mtu, int patchLength) {
        // A block is at least one patch long; patchLength must be nonzero or the divisions below
        // throw ArithmeticException.
        int blockSize = Math.max(patchLength, mtu);
        this.blockSize = blockSize;
        this.chunkSize = patchLength;
        chunksPerBlock = (blockSize / patchLength + ((blockSize % patchLength != 0) ? 1 : 0));
        // data.length includes the checksum byte, so a 100-byte image counts as 101 bytes here.
        blockCount = (data.length / blockSize + (data.length % blockSize == 0 ? 0 : 1));

        this.prepareBlocks();
    }

    // Reads the image and appends its XOR checksum as the last byte
    public void load() throws IOException {
        data = new byte[size + 1];
        int offset = 0;
        while (offset < size) {
            int read = input.read(data, offset, size - offset);
            // A stream that ends before size bytes raises EOFException instead of leaving a short
            // image.
            if (read < 0)
                throw new EOFException();
            offset += read;
        }
        checksum = computeChecksum();
        data[size] = checksum;
    }
}
