/*
 * Malformed UTF-8 sequences become the replacement character instead of throwing.
 */
package com.belsanex.resource;

import java.nio.charset.StandardCharsets;

final class ByteDecoder {
  /** The text of the bytes, read as UTF-8. */
  static String decode(byte[] _bytes) { return new String(_bytes, StandardCharsets.UTF_8); }
}
