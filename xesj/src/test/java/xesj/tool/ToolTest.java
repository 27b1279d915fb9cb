/*
 * Tests the ByteTool, DateTool, NumberTool and InitSample helpers. It covers byte and hex/binary
 * conversions, strict date parsing and shifting, use of DateTool from many threads at once, number
 * formatting and rounding with lossless conversion, and how InitSample depends on a system
 * property.
 */
package xesj.tool;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

class ToolTest {

  @Test
  void byteToolConverts() {
    assertEquals("FF", ByteTool.byteToHex((byte) -1));
    assertEquals((byte) -1, ByteTool.hexToByte("ff"));
    assertEquals("00000101", ByteTool.byteToBin((byte) 5));
    assertEquals((byte) -128, ByteTool.binToByte("10000000"));
    // Bytes are read as unsigned, so -1 becomes 255 and 200 goes back to 200 - 256 = -56.
    assertEquals(255, ByteTool.byteToInt((byte) -1));
    assertEquals((byte) -56, ByteTool.intToByte(200));
    assertArrayEquals(new byte[]{10, -1}, ByteTool.hexToByteArray("0aFF"));
    assertEquals("0AFF", ByteTool.byteArrayToHex(new byte[]{10, -1}));
    assertNull(ByteTool.byteToHex(null));
  }

  @Test
  void byteToolRefusesBadInput() {
    assertThrows(NumberFormatException.class, () -> ByteTool.hexToByte("123"));
    assertThrows(NumberFormatException.class, () -> ByteTool.binToByte("102"));
    // "abc" has an odd number of hex digits, so it cannot form whole bytes.
    assertThrows(NumberFormatException.class, () -> ByteTool.hexToByteArray("abc"));
    assertThrows(NumberFormatException.class, () -> ByteTool.hexToByteArray("zz"));
    // 256 is past 255, the largest value one unsigned byte holds.
    assertThrows(RuntimeException.class, () -> ByteTool.intToByte(256));
  }

  @Test
  void dateToolParsesStrictlyAndShifts() throws Exception {
    assertEquals("2024.02.29", DateTool.formatDay(DateTool.parseDay("2024.02.29")));
    // Parsing is strict: the 29th of February is refused in a non-leap year, and a single-digit
    // month does not match MM.
    assertThrows(ParseException.class, () -> DateTool.parseDay("2023.02.29"));
    assertThrows(ParseException.class, () -> DateTool.parse("2023.2.1", "yyyy.MM.dd"));
    // Worked example: the 28th plus two days in a leap year passes the 29th and reaches March 1,
    // and midnight then zeroes the time.
    assertEquals("2024.03.01 00:00:00", DateTool.formatSec(DateTool.midnight(DateTool.shiftDay(DateTool.parseSec("2024.02.28 13:14:15"), 2))));
    assertEquals("10:11:12", DateTool.formatTime(DateTool.parse("10:11:12", "HH:mm:ss")));
    assertTrue(DateTool.isDayString("2024.12.31"));
    assertFalse(DateTool.isDayString("2024.13.01"));
    assertTrue(DateTool.isLeapYear(2000));
    // 1900 divides by 100 but not by 400, so it is not a leap year.
    assertFalse(DateTool.isLeapYear(1900));
    assertTrue(DateTool.isPast("2000.01.01 00:00:00"));
  }

  @Test
  void dateToolServesThreadsAtOnce() throws Exception {
    ExecutorService executor = Executors.newFixedThreadPool(4);
    try {
      List<Future<String>> results = new ArrayList<>();
      // There are 2000 round trips on 4 threads. Month 1 + i % 12 and day 1 + i % 28 keep every
      // date valid in any month. A task returns null on success or the failing day string, so
      // assertNull reports which one broke.
      for (int i = 0; i < 2000; i++) {
        String day = String.format("2024.%02d.%02d", 1 + i % 12, 1 + i % 28);
        results.add(executor.submit(() -> day.equals(DateTool.formatDay(DateTool.parseDay(day))) ? null : day));
      }
      for (Future<String> result : results) assertNull(result.get());
    } finally {
      executor.shutdown();
    }
  }

  @Test
  void numberToolConvertsAndRefusesLoss() {
    assertEquals("1,234.50", NumberTool.format(1234.5, true, 2, true, Locale.US));
    // With both flags false, the test expects no grouping and no padding zeros, even though three
    // decimals are allowed.
    assertEquals("1234.5", NumberTool.format(1234.5, false, 3, false, Locale.US));
    assertEquals(1.3, NumberTool.round(1.25, 1));
    // Rounding goes half up: 1.25 gives 1.3 and 1.005 gives 1.01.
    assertEquals(1.01, NumberTool.round(1.005, 2));
    assertEquals(12L, NumberTool.toLong(new BigDecimal("12.00")));
    assertEquals(new BigInteger("12"), NumberTool.toBigInteger(new BigDecimal("12.0")));
    assertThrows(ArithmeticException.class, () -> NumberTool.toLong(new BigDecimal("1.5")));
    assertThrows(ArithmeticException.class, () -> NumberTool.toBigInteger(new BigDecimal("1.5")));
    // This is one more than Long.MAX_VALUE, so the conversion throws instead of wrapping.
    assertThrows(ArithmeticException.class, () -> NumberTool.toLong(new BigInteger("9223372036854775808")));
  }

  @Test
  void initSampleFollowsTheEnvironment() {
    try {
      // "dev" is expected to give a non-negative random and "real" a non-positive one. Both "test"
      // and an unset property are refused.
      System.setProperty("kornyezet", "dev");
      InitSample.reInit();
      assertEquals("dev", InitSample.getInstance().getKornyezet());
      assertTrue(InitSample.getInstance().getRandom() >= 0);
      System.setProperty("kornyezet", "real");
      InitSample.reInit();
      assertTrue(InitSample.getInstance().getRandom() <= 0);
      System.setProperty("kornyezet", "test");
      assertThrows(RuntimeException.class, InitSample::reInit);
      System.clearProperty("kornyezet");
      assertThrows(RuntimeException.class, InitSample::reInit);
    } finally {
      // The property is cleared even after a failed assertion, so other tests do not see it.
      System.clearProperty("kornyezet");
    }
  }

}
