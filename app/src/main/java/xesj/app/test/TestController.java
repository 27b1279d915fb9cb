/*
 * Serves GET /test with the test view, but first lets the optional exception parameter pick an
 * exception to throw. The values hidden, unit, filesize and concurrent each throw that exception
 * with sample arguments, and arithmetic raises an ArithmeticException.
 */
package xesj.app.test;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

import xesj.app.util.exception.ConcurrentException;
import xesj.app.util.exception.FileSizeException;
import xesj.app.util.exception.HiddenException;
import xesj.app.util.exception.UnitException;
import xesj.tool.StringTool;

@Controller
public class TestController {

    public static final String PATH = "/test";
    private static final String VIEW = "/test/test.html";

    @GetMapping(PATH)
    public String get(@RequestParam(required = false) String exception) {
        if (StringTool.equals(exception, "hidden")) {
            throw new HiddenException("HiddenException szövege!");
        }
        if (StringTool.equals(exception, "arithmetic")) {
            // Integer division by zero throws before println runs.
            System.out.println(1 / 0);
        }
        if (StringTool.equals(exception, "unit")) {
            throw new UnitException(120, 345);
        }
        if (StringTool.equals(exception, "filesize")) {
            throw new FileSizeException(48000000);
        }
        if (StringTool.equals(exception, "concurrent")) {
            throw new ConcurrentException("ConcurrentException szövege!");
        }
        // The view name is returned when no branch matched.
        return VIEW;
    }

}
