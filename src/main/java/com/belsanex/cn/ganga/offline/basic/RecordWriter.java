/*
 * Builds records in a ByteArrayOutputStream's memory. Every write appends the value's low bytes,
 * most significant first, and writeI32At overwrites bytes that are already in the buffer.
 */
package com.belsanex.cn.ganga.offline.basic;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

final class RecordWriter extends ByteArrayOutputStream implements IRecordWriter {
  private void put(long _v, int _n) {
    // write(int) keeps only the low 8 bits, so with _n = 2 and _v = 0x12345 this writes 0x23 then
    // 0x45, and the higher bits are dropped.
    for(int i = _n - 1; i >= 0; i--) write((int)(_v >>> (8 * i)));
  }

  @Override
  public final void writeI16(int _v) { put(_v, 2); }

  @Override
  public final void writeI32(int _v) { put(_v, 4); }

  @Override
  public final void writeU32(long _v) { put(_v, 4); }

  @Override
  public final void writeI64(long _v) { put(_v, 8); }

  @Override
  public final void writeUTF8WithLength(String _s, int _n) {
    byte[] b = _s.getBytes(StandardCharsets.UTF_8);
    // The count is the length of the UTF-8 bytes, not of the chars: "é" counts 2. It takes _n
    // bytes, big-endian.
    put(b.length, _n);
    write(b, 0, b.length);
  }

  @Override
  public final void writeI32At(int _v, int _offset) {
    // Writes straight into buf without changing count, so only bytes below count reach
    // toByteArray; past the buffer's capacity it throws ArrayIndexOutOfBoundsException.
    for(int i = 0; i < 4; i++) buf[_offset + i] = (byte)(_v >>> (8 * (3 - i)));
  }

  @Override
  public final int getLength() { return count; }
}
