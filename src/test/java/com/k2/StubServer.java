package com.k2;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * stubs/server started on a free 127.0.0.1 port ({@code java stubs/server/Server.java 0}), with fresh
 * data on each start; close() stops it.
 */
public final class StubServer implements AutoCloseable {
  private final Process process;
  public final String baseUrl;

  /** {@code options}: the server's -D options, e.g. {@code -Dsetting.ApplicationTimeout=60}. */
  public StubServer(String... options) throws IOException {
    java.util.List<String> command = new java.util.ArrayList<>(java.util.List.of(options));
    command.add(0, new File(System.getProperty("java.home"), "bin/java").getPath());
    command.addAll(java.util.List.of("stubs/server/Server.java", "0"));
    process = new ProcessBuilder(command).redirectErrorStream(true).start();
    BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
    Pattern url = Pattern.compile("http://127\\.0\\.0\\.1:\\d+/");
    String found = null;
    for (String line; found == null && (line = out.readLine()) != null; ) {
      Matcher m = url.matcher(line);
      if (m.find()) found = m.group();
    }
    if (found == null) throw new IOException("stubs/server did not start");
    baseUrl = found;
    Thread drain = new Thread(() -> {
      try {
        out.lines().forEach(l -> { });
      } catch (java.io.UncheckedIOException closed) {
        // close() ended the server
      }
    });
    drain.setDaemon(true);
    drain.start();
  }

  @Override
  public void close() throws InterruptedException {
    process.destroy();
    process.waitFor(10, TimeUnit.SECONDS);
  }

  /**
   * An implementation of {@code type} for the app-layer parts the tests don't run (loggers, string
   * banks): String members answer their own name, everything else does nothing.
   */
  public static <T> T plain(Class<T> type) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
        (proxy, m, args) -> m.getReturnType() == String.class ? m.getName() : null));
  }
}
