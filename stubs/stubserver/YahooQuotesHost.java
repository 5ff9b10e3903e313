/*
 * Stand-in for the Yahoo Finance quotes CSV service that the app's StockQuotes asks:
 *   /d/quotes.csv?s=SYM+SYM&f=LETTERS   one line per symbol asked, holding the fields asked in the
 *                                       order of their Yahoo field letters, texts quoted.
 * It answers from stubs/data/stocks/quotes.csv, whose header gives the field letter of each column
 * (s symbol, n name, l1 last price, p previous close, o open, h/g day high/low, k/j year
 * high/low, v volume, a2 average volume, j1 market cap, r P/E ratio, d dividend). The change c1
 * and the change in percent p2 are worked out from the last price and the previous close. A symbol
 * that is not in the file gets N/A for every field but its own.
 */
package stubserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class YahooQuotesHost implements StubServer.Host {
    private static final String DATA = "stubs/data/stocks/quotes.csv";
    private static final Pattern FIELD = Pattern.compile("[a-z][0-9]?");

    @Override
    public StubServer.Response answer(StubServer.Request request) throws IOException {
        String symbols = request.params.get("s");
        String fields = request.params.get("f");
        if (!request.path.equals("/d/quotes.csv") || symbols == null || fields == null) {
            return StubServer.Response.notFound();
        }
        List<String> lines = Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8);
        String[] header = lines.get(0).split(",");
        StringBuilder csv = new StringBuilder();
        for (String symbol : symbols.trim().split("[ +,]+")) {
            Map<String, String> quote = new HashMap<>();
            for (String line : lines.subList(1, lines.size())) {
                String[] columns = line.split(",");
                if (columns[0].equalsIgnoreCase(symbol)) {
                    for (int i = 0; i < header.length; i++) {
                        quote.put(header[i], columns[i]);
                    }
                }
            }
            Matcher letters = FIELD.matcher(fields);
            for (int i = 0; letters.find(); i++) {
                csv.append(i == 0 ? "" : ",").append(field(letters.group(), symbol.toUpperCase(Locale.ROOT), quote));
            }
            csv.append("\r\n");
        }
        return StubServer.Response.text("text/csv", csv.toString());
    }

    private static String field(String letter, String symbol, Map<String, String> quote) {
        if (letter.equals("s")) {
            return quoted(quote.isEmpty() ? symbol : quote.get("s"));
        }
        if (quote.isEmpty()) {
            return "N/A";
        }
        if (letter.equals("c1") || letter.equals("p2")) {
            BigDecimal previous = new BigDecimal(quote.get("p"));
            BigDecimal change = new BigDecimal(quote.get("l1")).subtract(previous);
            return letter.equals("c1") ? signed(change)
                    : quoted(signed(change.multiply(BigDecimal.valueOf(100)).divide(previous, 2, RoundingMode.HALF_UP)) + "%");
        }
        String value = quote.get(letter);
        if (value == null) {
            return "N/A";
        }
        return letter.equals("n") ? quoted(value) : value;
    }

    private static String signed(BigDecimal value) {
        return (value.signum() < 0 ? "" : "+") + value.toPlainString();
    }

    private static String quoted(String text) {
        return "\"" + text + "\"";
    }
}
