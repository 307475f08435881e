/*
 * Builds records field by field: each write appends in call order, while writeI32At patches four
 * bytes already written.
 */
package com.belsanex.cn.ganga.offline.basic;

/** Writes a record's fields big-endian. */
public interface IRecordWriter {
  void writeI16(int _v);

  void writeI32(int _v);

  void writeU32(long _v);

  void writeI64(long _v);

  /** The text's UTF-8 bytes after their count, which takes _n bytes. */
  void writeUTF8WithLength(String _s, int _n);

  void writeI32At(int _v, int _offset);

  int getLength();

  byte[] toByteArray();
}
