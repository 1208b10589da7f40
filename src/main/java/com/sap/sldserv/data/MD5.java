/*
 * Computes an MD5 digest incrementally: callers pass bytes to update any number of times, then
 * call finish to get the 16-byte result. update gathers input in a 64-byte buffer and hands each
 * full block to process64ByteBlock, which mixes it into four 32-bit state words. finish pads the
 * last block, appends the total length and writes the state words out, then resets so the instance
 * can start the next digest. All of this is unsynchronized instance state, so one instance serves
 * one digest at a time.
 */
package com.sap.sldserv.data;

public final class MD5
{
    /**
     * Running state: the four chaining words, up to 63 bytes of input not yet processed, and the
     * total byte count that finish turns into the length field.
     */
    private static class MD5Buffer
    {
      int stateA;
      int stateB;
      int stateC;
      int stateD;
      final byte buffer[] = new byte[64];
      int bufLen;
      long len;
      
      MD5Buffer()
      {
        init();     
      }
      
      /**
       * Restores the fixed starting words and empties the buffer; it runs on construction and at
       * the end of finish.
       */
      void init()
      {
        stateA = 1732584193;
        stateB = -271733879;
        stateC = -1732584194;
        stateD = 271733878;
        len = 0;
        bufLen = 0;
      }
      
    }

  public MD5()
  {
  }

  public void update(byte[] buf)
  {
      update(buf, 0, buf.length);
  }

  /**
   * Appends len bytes of buf from offset. Bytes are only processed in whole 64-byte blocks, and
   * any tail waits in the buffer. Example: 10 bytes buffered and len 100, so 54 bytes complete the
   * buffer, which is processed, and the other 46 are buffered (110 = 64 + 46).
   */
  public void update(byte[] buf, int offset, int len)
  {
      int i = offset, left, li;
      md5buffer.len += len;

      if ((left= (md5buffer.bufLen + len)) < 64 || left < len)
      {
          System.arraycopy(buf, offset, md5buffer.buffer, md5buffer.bufLen, len);
          md5buffer.bufLen = left;
          return;
      }
      // Fills the partly used buffer first so that blocks stay in input order; i then points at
      // the first unused byte.
      if (md5buffer.bufLen>0)
      {
          i += 64 - md5buffer.bufLen;
          System.arraycopy(buf, offset, md5buffer.buffer, md5buffer.bufLen, 64- md5buffer.bufLen);
          md5buffer.bufLen = 0;
          process64ByteBlock(md5buffer.buffer, 0);
      }
      // li counts the bytes from i to the end of the range, and full blocks are read straight from
      // the caller's array.
      for (li = len-i+offset; li>=64 ; li -= 64, i += 64)
      {
          process64ByteBlock(buf, i);
      }
      if (li>0)
      {
          // The buffer is empty at this point, so the tail goes at position 0.
          md5buffer.bufLen = li;
          System.arraycopy(buf, i, md5buffer.buffer, 0, li);
      }
  }

  /**
   * Returns the four state words as 16 bytes, each low byte first. Because of the reset, a second
   * call without new input gives the digest of empty input.
   */
  public byte[] finish()
  {
      byte[] buf = new byte[16];
      int i, j;

      // Padding needs a marker byte plus positions 56 to 63 for the length. With 56 or more bytes
      // buffered there is no room left, so padding fills and closes this block, and a zeroed block
      // carries the length. Example: 60 bytes buffered get 4 padding bytes.
      if(md5buffer.bufLen >=56)
      {
          System.arraycopy(padding, 0, md5buffer.buffer, md5buffer.bufLen, 64- md5buffer.bufLen);
          process64ByteBlock(md5buffer.buffer, 0);
          // Copying from index 1 of padding gives 56 zeros.
          System.arraycopy(padding, 1, md5buffer.buffer, 0, 56);
      }
      else
      {
          // Example: 20 bytes buffered get 36 padding bytes, filling positions 20 to 55.
          System.arraycopy(padding, 0, md5buffer.buffer, md5buffer.bufLen, 56- md5buffer.bufLen);
      }
      // message length in bits, little endian
      long l = md5buffer.len << 3;
      // Example: 3 input bytes give l = 24, so position 56 holds 24 and positions 57 to 63 hold 0.
      for(i = 56; i< 64; i++)
      {
          md5buffer.buffer[i] = (byte)(l & 0xFF);
          l >>>= 8;
      }
      process64ByteBlock(md5buffer.buffer, 0);

      // Widening a negative int state word to long sign-extends it, but the four byte steps only
      // take its low 32 bits.
      for (i = 0; i < 4; i++)
      {
          switch(i)
          {
              case 0:
                  l = md5buffer.stateA;
                  break;
              case 1:
                  l = md5buffer.stateB;
                  break;
              case 2:
                  l = md5buffer.stateC;
                  break;
              case 3:
                  l = md5buffer.stateD;
                  break;
              default:
                  l = 0;
          }

          for (j = 0; j < 4; j++)
          {
              buf[i*4+j] = (byte)(l & 0xFF);
              l >>>=8;
          }
      }
      md5buffer.init();
      return buf;
  }

  /**
   * Reads the 64 bytes at buffer[p] as 16 little-endian words into x. Four rounds of 16 steps then
   * each update one of a, b, c and d from a bit function of the other three, one word of x, a
   * constant and a left rotation. The results are added onto the state words. The caller must
   * ensure p + 64 fits the array.
   */
  private void process64ByteBlock(byte[] buffer, int p)
  {
      // Starts one before p because each read pre-increments the index.
      int p_buf= p - 1;
      for (int i = 0; i < 16; i++)
      {
          x[i] = ((buffer[++p_buf] & 0xFF)) |
                  ((buffer[++p_buf] & 0xFF )<< 8) |
                  ((buffer[++p_buf] & 0xFF) << 16) |
                  ((buffer[++p_buf] & 0xFF) << 24);
      }
      //assumes x has 64 bytes
      int a= md5buffer.stateA;
      int b= md5buffer.stateB;
      int c= md5buffer.stateC;
      int d= md5buffer.stateD;

      // 4 Rounds of 16 steps each:
      a += ((b & c) | (~b & d)) + x[ 0] - 680876936; a = b + ((a << S11) | (a >>> (32 - S11))); /*  1 */
      d += ((a & b) | (~a & c)) + x[ 1] - 389564586; d = a + ((d << S12) | (d >>> (32 - S12))); /*  2 */
      c += ((d & a) | (~d & b)) + x[ 2] + 606105819; c = d + ((c << S13) | (c >>> (32 - S13))); /*  3 */
      b += ((c & d) | (~c & a)) + x[ 3] - 1044525330; b = c + ((b << S14) | (b >>> (32 - S14))); /*  4 */
      a += ((b & c) | (~b & d)) + x[ 4] - 176418897; a = b + ((a << S11) | (a >>> (32 - S11))); /*  5 */
      d += ((a & b) | (~a & c)) + x[ 5] + 1200080426; d = a + ((d << S12) | (d >>> (32 - S12))); /*  6 */
      c += ((d & a) | (~d & b)) + x[ 6] - 1473231341; c = d + ((c << S13) | (c >>> (32 - S13))); /*  7 */
      b += ((c & d) | (~c & a)) + x[ 7] - 45705983; b = c + ((b << S14) | (b >>> (32 - S14))); /*  8 */
      a += ((b & c) | (~b & d)) + x[ 8] + 1770035416; a = b + ((a << S11) | (a >>> (32 - S11))); /*  9 */
      d += ((a & b) | (~a & c)) + x[ 9] - 1958414417; d = a + ((d << S12) | (d >>> (32 - S12))); /* 10 */
      c += ((d & a) | (~d & b)) + x[10] - 42063; c = d + ((c << S13) | (c >>> (32 - S13))); /* 11 */
      b += ((c & d) | (~c & a)) + x[11] - 1990404162; b = c + ((b << S14) | (b >>> (32 - S14))); /* 12 */
      a += ((b & c) | (~b & d)) + x[12] + 1804603682; a = b + ((a << S11) | (a >>> (32 - S11))); /* 13 */
      d += ((a & b) | (~a & c)) + x[13] - 40341101; d = a + ((d << S12) | (d >>> (32 - S12))); /* 14 */
      c += ((d & a) | (~d & b)) + x[14] - 1502002290; c = d + ((c << S13) | (c >>> (32 - S13))); /* 15 */
      b += ((c & d) | (~c & a)) + x[15] + 1236535329; b = c + ((b << S14) | (b >>> (32 - S14))); /* 16 */

      // Later rounds change only the bit function and the order in which the words of x are used.
      a += ((b & d) | (c & ~d)) + x[ 1] - 165796510; a = b + ((a << S21) | (a >>> (32 - S21))); /* 17 */
      d += ((a & c) | (b & ~c)) + x[ 6] - 1069501632; d = a + ((d << S22) | (d >>> (32 - S22))); /* 18 */
      c += ((d & b) | (a & ~b)) + x[11] + 643717713; c = d + ((c << S23) | (c >>> (32 - S23))); /* 19 */
      b += ((c & a) | (d & ~a)) + x[ 0] - 373897302; b = c + ((b << S24) | (b >>> (32 - S24))); /* 20 */
      a += ((b & d) | (c & ~d)) + x[ 5] - 701558691; a = b + ((a << S21) | (a >>> (32 - S21))); /* 21 */
      d += ((a & c) | (b & ~c)) + x[10] + 38016083; d = a + ((d << S22) | (d >>> (32 - S22))); /* 22 */
      c += ((d & b) | (a & ~b)) + x[15] - 660478335; c = d + ((c << S23) | (c >>> (32 - S23))); /* 23 */
      b += ((c & a) | (d & ~a)) + x[ 4] - 405537848; b = c + ((b << S24) | (b >>> (32 - S24))); /* 24 */
      a += ((b & d) | (c & ~d)) + x[ 9] + 568446438; a = b + ((a << S21) | (a >>> (32 - S21))); /* 25 */
      d += ((a & c) | (b & ~c)) + x[14] - 1019803690; d = a + ((d << S22) | (d >>> (32 - S22))); /* 26 */
      c += ((d & b) | (a & ~b)) + x[ 3] - 187363961; c = d + ((c << S23) | (c >>> (32 - S23))); /* 27 */
      b += ((c & a) | (d & ~a)) + x[ 8] + 1163531501; b = c + ((b << S24) | (b >>> (32 - S24))); /* 28 */
      a += ((b & d) | (c & ~d)) + x[13] - 1444681467; a = b + ((a << S21) | (a >>> (32 - S21))); /* 29 */
      d += ((a & c) | (b & ~c)) + x[ 2] - 51403784; d = a + ((d << S22) | (d >>> (32 - S22))); /* 30 */
      c += ((d & b) | (a & ~b)) + x[ 7] + 1735328473; c = d + ((c << S23) | (c >>> (32 - S23))); /* 31 */
      b += ((c & a) | (d & ~a)) + x[12] - 1926607734; b = c + ((b << S24) | (b >>> (32 - S24))); /* 32 */

      a += (b ^ c ^ d) + x[ 5] - 378558; a = b + ((a << S31) | (a >>> (32 - S31))); /* 33 */
      d += (a ^ b ^ c) + x[ 8] - 2022574463; d = a + ((d << S32) | (d >>> (32 - S32))); /* 34 */
      c += (d ^ a ^ b) + x[11] + 1839030562; c = d + ((c << S33) | (c >>> (32 - S33))); /* 35 */
      b += (c ^ d ^ a) + x[14] - 35309556; b = c + ((b << S34) | (b >>> (32 - S34))); /* 36 */
      a += (b ^ c ^ d) + x[ 1] - 1530992060; a = b + ((a << S31) | (a >>> (32 - S31))); /* 37 */
      d += (a ^ b ^ c) + x[ 4] + 1272893353; d = a + ((d << S32) | (d >>> (32 - S32))); /* 38 */
      c += (d ^ a ^ b) + x[ 7] - 155497632; c = d + ((c << S33) | (c >>> (32 - S33))); /* 39 */
      b += (c ^ d ^ a) + x[10] - 1094730640; b = c + ((b << S34) | (b >>> (32 - S34))); /* 40 */
      a += (b ^ c ^ d) + x[13] + 681279174; a = b + ((a << S31) | (a >>> (32 - S31))); /* 41 */
      d += (a ^ b ^ c) + x[ 0] - 358537222; d = a + ((d << S32) | (d >>> (32 - S32))); /* 42 */
      c += (d ^ a ^ b) + x[ 3] - 722521979; c = d + ((c << S33) | (c >>> (32 - S33))); /* 43 */
      b += (c ^ d ^ a) + x[ 6] + 76029189; b = c + ((b << S34) | (b >>> (32 - S34))); /* 44 */
      a += (b ^ c ^ d) + x[ 9] - 640364487; a = b + ((a << S31) | (a >>> (32 - S31))); /* 45 */
      d += (a ^ b ^ c) + x[12] - 421815835; d = a + ((d << S32) | (d >>> (32 - S32))); /* 46 */
      c += (d ^ a ^ b) + x[15] + 530742520; c = d + ((c << S33) | (c >>> (32 - S33))); /* 47 */
      b += (c ^ d ^ a) + x[ 2] - 995338651; b = c + ((b << S34) | (b >>> (32 - S34))); /* 48 */

      a += (c ^ (b | ~d)) + x[ 0] - 198630844; a = b + ((a << S41) | (a >>> (32 - S41))); /* 49 */
      d += (b ^ (a | ~c)) + x[ 7] + 1126891415; d = a + ((d << S42) | (d >>> (32 - S42))); /* 50 */
      c += (a ^ (d | ~b)) + x[14] - 1416354905; c = d + ((c << S43) | (c >>> (32 - S43))); /* 51 */
      b += (d ^ (c | ~a)) + x[ 5] - 57434055; b = c + ((b << S44) | (b >>> (32 - S44))); /* 52 */
      a += (c ^ (b | ~d)) + x[12] + 1700485571; a = b + ((a << S41) | (a >>> (32 - S41))); /* 53 */
      d += (b ^ (a | ~c)) + x[ 3] - 1894986606; d = a + ((d << S42) | (d >>> (32 - S42))); /* 54 */
      c += (a ^ (d | ~b)) + x[10] - 1051523; c = d + ((c << S43) | (c >>> (32 - S43))); /* 55 */
      b += (d ^ (c | ~a)) + x[ 1] - 2054922799; b = c + ((b << S44) | (b >>> (32 - S44))); /* 56 */
      a += (c ^ (b | ~d)) + x[ 8] + 1873313359; a = b + ((a << S41) | (a >>> (32 - S41))); /* 57 */
      d += (b ^ (a | ~c)) + x[15] - 30611744; d = a + ((d << S42) | (d >>> (32 - S42))); /* 58 */
      c += (a ^ (d | ~b)) + x[ 6] - 1560198380; c = d + ((c << S43) | (c >>> (32 - S43))); /* 59 */
      b += (d ^ (c | ~a)) + x[13] + 1309151649; b = c + ((b << S44) | (b >>> (32 - S44))); /* 60 */
      a += (c ^ (b | ~d)) + x[ 4] - 145523070; a = b + ((a << S41) | (a >>> (32 - S41))); /* 61 */
      d += (b ^ (a | ~c)) + x[11] - 1120210379; d = a + ((d << S42) | (d >>> (32 - S42))); /* 62 */
      c += (a ^ (d | ~b)) + x[ 2] + 718787259; c = d + ((c << S43) | (c >>> (32 - S43))); /* 63 */
      b += (d ^ (c | ~a)) + x[ 9] - 343485551; b = c + ((b << S44) | (b >>> (32 - S44))); /* 64 */

      // Adding to the prior state, rather than replacing it, chains each block to all earlier
      // ones; int overflow wraps modulo 2^32.
      md5buffer.stateA += a;
      md5buffer.stateB += b;
      md5buffer.stateC += c;
      md5buffer.stateD += d;
  }

  private final MD5Buffer md5buffer= new MD5Buffer();
  /**
   * Scratch words reused for every block to avoid allocation.
   */
  private final int[] x = new int[16];
  private static final int S11= 7;
  private static final int S12= 12;
  private static final int S13= 17;
  private static final int S14= 22;
  private static final int S21= 5;
  private static final int S22= 9;
  private static final int S23= 14;
  private static final int S24= 20;
  private static final int S31= 4;
  private static final int S32= 11;
  private static final int S33= 16;
  private static final int S34= 23;
  private static final int S41= 6;
  private static final int S42= 10;
  private static final int S43= 15;
  private static final int S44= 21;
  /**
   * Byte with only its top bit set, which starts the padding.
   */
  private static final byte P= -128;

  /**
   * The marker followed by zeros, 64 bytes long so that any copy in finish fits.
   */
  private static final byte[] padding= new byte[]{ P, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

}
