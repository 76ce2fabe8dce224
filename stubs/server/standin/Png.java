/*
 * Stand-in for the backend's pictures (goods, banners, avatars) and its captcha image: writes small PNGs,
 * a solid picture or the captcha's digits drawn in a 3x5 block font.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {
    private static final String[] DIGITS = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001010010010", "111101111101111", "111101111001111"};

    private Png() {
    }

    static byte[] solid(int w, int h, int rgb) {
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, rgb);
        return encode(w, h, px);
    }

    /** The digits in dark blue on a pale background, each 3x5 cell drawn `scale` pixels wide. */
    static byte[] digits(String text, int scale) {
        int cellW = 4 * scale, w = text.length() * cellW + scale, h = 7 * scale;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xEEF2F8);
        for (int i = 0; i < text.length(); i++) {
            String glyph = DIGITS[text.charAt(i) - '0'];
            for (int gy = 0; gy < 5; gy++) {
                for (int gx = 0; gx < 3; gx++) {
                    if (glyph.charAt(gy * 3 + gx) == '1') {
                        for (int y = 0; y < scale; y++) {
                            for (int x = 0; x < scale; x++) {
                                px[(scale + gy * scale + y) * w + scale + i * cellW + gx * scale + x] = 0x1A3A7A;
                            }
                        }
                    }
                }
            }
        }
        return encode(w, h, px);
    }

    private static byte[] encode(int w, int h, int[] px) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0); // filter: none
                    for (int x = 0; x < w; x++) {
                        int c = px[y * w + x];
                        z.write(c >> 16 & 0xff);
                        z.write(c >> 8 & 0xff);
                        z.write(c & 0xff);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
