/*
 * Runtime exception that records a class name, method name and message, and may link to a previous
 * ExceptionBean, forming a chain from newest to oldest. traceBack walks that chain into a numbered
 * text report. The static helpers turn any exception's stack trace into a string.
 */
package com.calralia.quicklibrary.comm.exception;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class ExceptionBean extends RuntimeException {
    private static final long serialVersionUID = 1L;
    private String classname;
    private String method;
    private String message;
    private ExceptionBean previous = null;
    private String separator = "“n";


    public ExceptionBean(String message) {
        // The short constructors leave class and method empty and start a new chain with no
        // previous link.
        this("", "", message, null);
    }

    public ExceptionBean() {
        this("");
    }

    public ExceptionBean(String classname, String method, String message,
                         ExceptionBean previous) {
        super(message);

        this.classname = classname;
        this.method = method;
        this.message = message;
        this.previous = previous;
    }


    /**
     * 以\n换行符的形式输出,以展现trace history
     *
     * @return traceback String
     */
    public String traceBack() {
        return traceBack("\n");
    }

    /**
     * 以特定的换行符的形式输出,以展现trace history
     *
     * @return traceback String
     */
    public String traceBack(String sep) {
        // Each call stores its separator in the field, so the last separator used replaces the
        // earlier one.
        this.separator = sep;
        int level = 0;
        StringBuilder text = new StringBuilder();
        text.append("Calling sequence (top to bottom)").append(sep);
        // Levels count from this exception down the previous links. A chain of this plus one
        // previous gives level 1 then level 2, and a lone exception prints only level 1.
        for (ExceptionBean e = this; e != null; e = e.previous) {
            level++;
            text.append("--level ").append(level).append("----");
            text.append(sep);
            text.append("Class/Method: ").append(e.classname).append("/").append(e.method);
            text.append(sep);
            text.append("Message : ").append(e.message);
            text.append(sep);
        }
        return text.toString();
    }

    public static String getErrorStack(Exception e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * 将异常转化为字符串输出
     *
     * @param ex 异常
     * @return 返回字符串信息
     */
    public static String getExceptionMsg(Throwable ex) {
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // After the full top-level trace, each cause is printed again as its own trace, following
        // getCause until it returns null.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        return writer.toString();
    }
}
