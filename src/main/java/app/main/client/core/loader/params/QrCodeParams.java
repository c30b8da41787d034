package app.main.client.core.loader.params;

/**
 * What a QR code is drawn from: the label, the data type and the encoded text (the order
 * QrCodeEncoder.parseData reads them), plus the image size in pixels and the screen density.
 */
public class QrCodeParams {
    private final String label;
    private final String type;
    private final String text;
    private int size;
    private float density;

    public QrCodeParams(String label, String type, String text) {
        this.label = label;
        this.type = type;
        this.text = text;
    }

    /**
     * The three entries QrCodeEncoder.parseData expects.
     */
    public String[] toData() {
        return new String[]{label, type, text};
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }
}
