/*
 * Only h and the file name of src are read: a src in any folder maps to images/NAME, and
 * phpThumb's other options, such as w, are ignored.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * GET /tracker/phpThumb/phpThumb.php?[h=H&]src=/tracker/public/images/uploads/NAME: the file
 * images/NAME of the data folder; with h, an image taller than H is scaled down to H pixels high.
 */
class PhpThumb extends ReplacementServer.Route {

    private final ReplacementServer server;

    PhpThumb(ReplacementServer server) {
        this.server = server;
    }

    @Override
    void answer(HttpExchange exchange) throws IOException {
        Map<String, List<String>> query = ReplacementServer.query(exchange);
        String src = ReplacementServer.first(query, "src");
        Path file = src == null ? null : server.dataFolder().resolve("images").resolve(Path.of(src).getFileName());
        if (file == null || !Files.isRegularFile(file)) {
            ReplacementServer.notFound(exchange);
            return;
        }
        String type = file.toString().toLowerCase().endsWith(".png") ? "png" : "jpeg";
        byte[] body = Files.readAllBytes(file);
        String h = ReplacementServer.first(query, "h");
        BufferedImage image = h == null ? null : ImageIO.read(file.toFile());
        if (image != null && image.getHeight() > Integer.parseInt(h)) {
            int height = Integer.parseInt(h);
            int width = Math.max(1, image.getWidth() * height / image.getHeight());
            BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            scaled.getGraphics().drawImage(image.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(scaled, type, out);
            body = out.toByteArray();
        }
        ReplacementServer.send(exchange, 200, "image/" + type, body);
    }
}
