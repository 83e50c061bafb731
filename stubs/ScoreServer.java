// Stand-in for the game's web server and its score script (cgi/addScoreSK.cgi), which are not
// available here. It serves the files of DIR on the loopback address, and answers the score
// script's requests with the rank computed from the scores it was sent (kept in memory).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ScoreServer implements HttpHandler {
  private final File dir;
  private final Map<String, Integer> best = new HashMap<String, Integer>();
  private HttpServer server;

  ScoreServer(File dir) {
    this.dir = dir;
  }

  /** Starts serving on the loopback address; port 0 takes a free one. */
  static ScoreServer start(File dir, int port) throws IOException {
    ScoreServer s = new ScoreServer(dir);
    s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    s.server.createContext("/", s);
    s.server.start();
    return s;
  }

  int getPort() { return server.getAddress().getPort(); }

  void stop() { server.stop(0); }

  public static void main(String[] args) throws IOException {
    start(new File(args[0]), Integer.parseInt(args[1]));
  }

  public void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath();
    byte[] body;
    if (path.equals("/cgi/addScoreSK.cgi")) {
      body = (addScore(ex.getRequestURI().getRawQuery()) + "\n").getBytes(StandardCharsets.UTF_8);
    } else {
      File f = new File(dir, path);
      if (!f.isFile()) {
        ex.sendResponseHeaders(404, -1);
        ex.close();
        return;
      }
      body = Files.readAllBytes(f.toPath());
    }
    ex.sendResponseHeaders(200, body.length);
    OutputStream out = ex.getResponseBody();
    out.write(body);
    out.close();
  }

  /** 0 when the score is not above the name's best; else 1 + the number of names whose best is higher. */
  synchronized int addScore(String query) {
    Map<String, String> q = new HashMap<String, String>();
    for (String kv : query.split("&")) {
      int eq = kv.indexOf('=');
      q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
    }
    String name = q.get("name");
    int score = Integer.parseInt(q.get("score"));
    Integer old = best.get(name);
    if (old != null && score <= old)
      return 0;
    best.put(name, score);
    int rank = 1;
    for (int b : best.values()) {
      if (b > score)
        rank++;
    }
    return rank;
  }
}
