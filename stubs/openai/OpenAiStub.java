package openai;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the OpenAI API (no language model): POST /v1/embeddings hashes each word of the
 * input into one of the requested dimensions and normalises the vector; POST /v1/chat/completions
 * replies with the content of the last "system" message and counts tokens as words. It prints every
 * request body it gets. Start: java openai.OpenAiStub [port], 8089 by default.
 */
public class OpenAiStub {

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
	}

	/** Starts the stand-in on 127.0.0.1; port 0 takes a free one (see getAddress()). */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		// Unlike the OpenAI API, neither context checks the Authorization header, and every answer
		// has status 200.
		server.createContext("/v1/embeddings", exchange -> answer(exchange, embeddings(read(exchange))));
		server.createContext("/v1/chat/completions", exchange -> answer(exchange, chat(read(exchange))));
		server.start();
		System.out.println("OpenAI stand-in listening on port " + server.getAddress().getPort());
		return server;
	}

	private static JSONObject read(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		System.out.println(exchange.getRequestURI() + " " + body);
		return new JSONObject(body);
	}

	private static void answer(HttpExchange exchange, JSONObject response) throws IOException {
		byte[] bytes = response.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String[] words(String text) {
		String trimmed = text.toLowerCase().replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
		return trimmed.isEmpty() ? new String[0] : trimmed.split(" ");
	}

	/**
	 * Vectors come from hashing words rather than a trained model, and the requested model name is
	 * only echoed back.
	 */
	private static JSONObject embeddings(JSONObject request) {
		double[] vector = new double[request.optInt("dimensions", 1536)];
		for (String word : words(request.getString("input"))) {
			vector[Math.floorMod(word.hashCode(), vector.length)] += 1;
		}
		double norm = Math.sqrt(Arrays.stream(vector).map(v -> v * v).sum());
		JSONArray embedding = new JSONArray();
		for (double v : vector) {
			embedding.put(norm == 0 ? 0 : v / norm);
		}
		JSONObject item = new JSONObject().put("object", "embedding").put("index", 0).put("embedding", embedding);
		return new JSONObject().put("object", "list").put("data", new JSONArray().put(item))
				.put("model", request.optString("model"));
	}

	/**
	 * The reply is the last system message's content, not generated text, and usage counts words
	 * rather than OpenAI tokenizer tokens.
	 */
	private static JSONObject chat(JSONObject request) {
		JSONArray messages = request.getJSONArray("messages");
		String reply = "";
		int promptTokens = 0;
		for (int i = 0; i < messages.length(); i++) {
			JSONObject message = messages.getJSONObject(i);
			promptTokens += words(message.getString("content")).length;
			if (message.getString("role").equals("system")) {
				reply = message.getString("content");
			}
		}
		int completionTokens = words(reply).length;
		JSONObject message = new JSONObject().put("role", "assistant").put("content", reply);
		JSONObject usage = new JSONObject().put("prompt_tokens", promptTokens)
				.put("completion_tokens", completionTokens).put("total_tokens", promptTokens + completionTokens);
		return new JSONObject().put("model", request.optString("model"))
				.put("choices", new JSONArray().put(new JSONObject().put("index", 0).put("message", message)))
				.put("usage", usage);
	}

}
