/*
 * Part of the stand-in servers: the document work. PDFBox renders PDF pages to pictures, reads a PDF's
 * text and writes PDFs; POI reads Word and Excel files. A Word file that the service writes is RTF
 * (which Word opens as a document), holding the PDF's text.
 */
package stub;

import org.apache.fontbox.ttf.TrueTypeCollection;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hssf.extractor.ExcelExtractor;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hwpf.extractor.WordExtractor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.text.Document;
import javax.swing.text.rtf.RTFEditorKit;

class Converter {

    /** A font with Chinese and Latin letters, from Debian's fonts-wqy-microhei. */
    static final String FONT = "/usr/share/fonts/truetype/wqy/wqy-microhei.ttc";

    /** Answers upload/: converts the file by handle_type and gives the URL of each file made. */
    static Map<String, Object> convert(Map<String, Multipart.Part> parts) throws Exception {
        String type = parts.get("handle_type").text();
        String name = parts.get("file_name").text();
        String base = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        byte[] file = parts.get("file").data;
        List<Object> urls = new ArrayList<>();
        switch (type) {
            case "pdf2jpg":
                try (PDDocument doc = PDDocument.load(file)) {
                    PDFRenderer renderer = new PDFRenderer(doc);
                    for (int i = 0; i < doc.getNumberOfPages(); i++) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        ImageIO.write(renderer.renderImageWithDPI(i, 100), "jpg", out);
                        urls.add(url(base + "_" + (i + 1) + ".jpg", out.toByteArray()));
                    }
                }
                break;
            case "pdf2word":
                try (PDDocument doc = PDDocument.load(file)) {
                    urls.add(url(base + ".doc", rtf(new PDFTextStripper().getText(doc))));
                }
                break;
            case "office2pdf":
                urls.add(url(base + ".pdf", textPdf(name.endsWith(".xls") ? excelText(file) : wordText(file))));
                break;
            default:
                return ApiServer.fail("不支持的转换：" + type);
        }
        return ApiServer.ok("转换成功", urls.toArray());
    }

    private static Map<String, Object> url(String name, byte[] data) {
        return ApiServer.map("url", ApiServer.HOST + "files/" + OcrServer.store(name, data));
    }

    private static String excelText(byte[] file) throws IOException {
        try (ExcelExtractor extractor = new ExcelExtractor(new HSSFWorkbook(new ByteArrayInputStream(file)))) {
            return extractor.getText();
        }
    }

    /** A binary Word document, or the RTF that Word also opens. */
    static String wordText(byte[] file) throws Exception {
        try (WordExtractor extractor = new WordExtractor(new ByteArrayInputStream(file))) {
            return extractor.getText();
        } catch (Exception notBinary) {
            RTFEditorKit kit = new RTFEditorKit();
            Document doc = kit.createDefaultDocument();
            kit.read(new ByteArrayInputStream(file), doc, 0);
            return doc.getText(0, doc.getLength());
        }
    }

    static byte[] rtf(String text) throws Exception {
        RTFEditorKit kit = new RTFEditorKit();
        Document doc = kit.createDefaultDocument();
        doc.insertString(0, text, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        kit.write(out, doc, 0, doc.getLength());
        return out.toByteArray();
    }

    /** A PDF of the text, 40 lines of up to 40 characters a page. */
    static byte[] textPdf(String text) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : text.replace("\r", "").replace('\t', ' ').split("\n")) {
            for (int i = 0; i == 0 || i < line.length(); i += 40) {
                lines.add(line.substring(i, Math.min(line.length(), i + 40)));
            }
        }
        try (PDDocument doc = new PDDocument()) {
            PDType0Font font = PDType0Font.load(doc, new TrueTypeCollection(new File(FONT)).getFontByName("WenQuanYiMicroHei"), true);
            for (int first = 0; first < lines.size(); first += 40) {
                PDPage page = new PDPage(PDRectangle.A4);
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    content.beginText();
                    content.setFont(font, 12);
                    content.setLeading(18);
                    content.newLineAtOffset(50, 780);
                    for (int i = first; i < Math.min(lines.size(), first + 40); i++) {
                        content.showText(lines.get(i));
                        content.newLine();
                    }
                    content.endText();
                }
            }
            return save(doc);
        }
    }

    /** A PDF of one page that holds the picture at its own size. */
    static byte[] imagePdf(byte[] picture) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            PDImageXObject image = PDImageXObject.createFromByteArray(doc, picture, "picture");
            PDPage page = new PDPage(new PDRectangle(image.getWidth(), image.getHeight()));
            doc.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                content.drawImage(image, 0, 0);
            }
            return save(doc);
        }
    }

    private static byte[] save(PDDocument doc) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        doc.save(out);
        return out.toByteArray();
    }
}
