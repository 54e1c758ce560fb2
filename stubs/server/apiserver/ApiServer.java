// Stand-in for the app's API server and for the Flickr photo album API, which cannot be had here.
// A small working HTTP server on a port of this machine that serves both from a JSON data file
// (stubs/server/data.json): app configurations, video categories sorted by views, view and share
// counts that rise with each POST, the photoset of the album, and the images that the data names,
// drawn as small solid-colour PNGs. Paths in the data that start with "/" are answered as URLs on
// this server.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ApiServer {

  private static final Pattern APP = Pattern.compile("/apps/([^/]+)");
  private static final Pattern CATEGORY = Pattern.compile("/categories/([^/]+)");
  private static final Pattern ITEM = Pattern.compile("/items/([^/]+)/(view|share)");

  private final JsonObject data;
  private final HttpServer server;
  private final String url;

  /** Loads the data file and starts serving on 127.0.0.1:port (0 takes any free port). */
  public ApiServer(Path dataFile, int port) throws IOException {
    data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", this::handle);
    server.start();
    url = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public String getUrl() {
    return url;
  }

  /** The data being served; changes to it show in later answers. */
  public JsonObject getData() {
    return data;
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
    boolean get = exchange.getRequestMethod().equals("GET");
    Matcher matcher;
    synchronized (data) {
      if (get && (matcher = APP.matcher(path)).matches()) {
        answer(exchange, data.getAsJsonObject("apps").get(matcher.group(1)));
      } else if (get && (matcher = CATEGORY.matcher(path)).matches()) {
        answer(exchange, category(matcher.group(1), query.get("sortby")));
      } else if (exchange.getRequestMethod().equals("POST")
          && (matcher = ITEM.matcher(path)).matches()) {
        answer(exchange, count(matcher.group(1), matcher.group(2).equals("view") ? "numViews" : "numShares"));
      } else if (get && path.equals("/services/rest/")) {
        answer(exchange, album(query));
      } else if (get && imageFolders().contains(folder(path))) {
        send(exchange, 200, "image/png", image(folder(path)));
      } else {
        answer(exchange, null);
      }
    }
  }

  private JsonArray category(String name, String sortBy) {
    JsonArray videos = data.getAsJsonObject("categories").getAsJsonArray(name);
    if (videos == null) {
      return null;
    }
    List<JsonElement> sorted = new ArrayList<>();
    videos.forEach(sorted::add);
    if ("views".equals(sortBy)) {
      sorted.sort((a, b) -> Integer.compare(views(b), views(a)));
    }
    JsonArray answer = new JsonArray();
    sorted.forEach(answer::add);
    return answer;
  }

  private static int views(JsonElement video) {
    JsonElement views = video.getAsJsonObject().get("numViews");
    return views == null ? 0 : views.getAsInt();
  }

  /** Adds one to a video's counter and answers the video, or null for an unknown id. */
  private JsonObject count(String id, String counter) {
    for (Map.Entry<String, JsonElement> category : data.getAsJsonObject("categories").entrySet()) {
      for (JsonElement element : category.getValue().getAsJsonArray()) {
        JsonObject video = element.getAsJsonObject();
        if (video.get("_id").getAsString().equals(id)) {
          JsonElement count = video.get(counter);
          video.addProperty(counter, (count == null ? 0 : count.getAsInt()) + 1);
          return video;
        }
      }
    }
    return null;
  }

  /** Answers a Flickr REST request: the photoset as {"photoset": ...}, else Flickr's failure. */
  private JsonObject album(Map<String, String> query) {
    JsonObject answer = new JsonObject();
    JsonObject photoset = data.getAsJsonObject("photosets").getAsJsonObject(
        String.valueOf(query.get("photoset_id")));
    if (!"flickr.photosets.getPhotos".equals(query.get("method"))) {
      fail(answer, 112, "Method \"" + query.get("method") + "\" not found");
    } else if (query.get("api_key") == null) {
      fail(answer, 100, "Invalid API Key (Key not found)");
    } else if (photoset == null) {
      fail(answer, 1, "Photoset not found");
    } else {
      answer.add("photoset", photoset);
      answer.addProperty("stat", "ok");
    }
    return answer;
  }

  private static void fail(JsonObject answer, int code, String message) {
    answer.addProperty("stat", "fail");
    answer.addProperty("code", code);
    answer.addProperty("message", message);
  }

  /** The folders of the images that the data names; any file in one of them is served. */
  private Set<String> imageFolders() {
    Set<String> folders = new TreeSet<>();
    collectPaths(data, folders);
    return folders;
  }

  private static void collectPaths(JsonElement element, Set<String> folders) {
    if (element.isJsonObject()) {
      element.getAsJsonObject().entrySet().forEach(entry -> collectPaths(entry.getValue(), folders));
    } else if (element.isJsonArray()) {
      element.getAsJsonArray().forEach(child -> collectPaths(child, folders));
    } else if (isPath(element)) {
      folders.add(folder(element.getAsString()));
    }
  }

  private static boolean isPath(JsonElement element) {
    return element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
        && element.getAsString().startsWith("/");
  }

  private static String folder(String path) {
    return path.substring(0, path.lastIndexOf('/') + 1);
  }

  /** A solid-colour PNG whose colour follows from the folder, so each image looks its own. */
  private static byte[] image(String folder) throws IOException {
    BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
    Color color = Color.getHSBColor((folder.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
    for (int x = 0; x < image.getWidth(); x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        image.setRGB(x, y, color.getRGB());
      }
    }
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(image, "png", png);
    return png.toByteArray();
  }

  /** Sends the element as JSON with the data's paths made into URLs here, or 404 for null. */
  private void answer(HttpExchange exchange, JsonElement element) throws IOException {
    if (element == null) {
      send(exchange, 404, "application/json", "{\"error\":\"Not found\"}".getBytes(StandardCharsets.UTF_8));
    } else {
      send(exchange, 200, "application/json",
          absolute(element).toString().getBytes(StandardCharsets.UTF_8));
    }
  }

  private JsonElement absolute(JsonElement element) {
    if (element.isJsonObject()) {
      JsonObject copy = new JsonObject();
      element.getAsJsonObject().entrySet().forEach(entry -> copy.add(entry.getKey(), absolute(entry.getValue())));
      return copy;
    } else if (element.isJsonArray()) {
      JsonArray copy = new JsonArray();
      element.getAsJsonArray().forEach(child -> copy.add(absolute(child)));
      return copy;
    }
    return isPath(element) ? new JsonPrimitive(url + element.getAsString()) : element;
  }

  private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  private static Map<String, String> parseQuery(String rawQuery) {
    Map<String, String> query = new HashMap<>();
    if (rawQuery != null) {
      for (String pair : rawQuery.split("&")) {
        int equals = pair.indexOf('=');
        if (equals > 0) {
          query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
              URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
      }
    }
    return query;
  }
}
