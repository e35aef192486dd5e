/*
 * Stand-in for GPUImage 1.x's tone curve filter: it reads the curves of an .acv file and keeps them
 * (see GPUImageView).
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter extends GPUImageFilter {
    private PointF[][] mCurves;

    /** An .acv file: version, curve count, then per curve a point count and (output, input) pairs. */
    public void setFromCurveFileInputStream(InputStream input) throws IOException {
        DataInputStream data = new DataInputStream(input);
        data.readShort();
        PointF[][] curves = new PointF[data.readShort()][];
        for (int i = 0; i < curves.length; i++) {
            curves[i] = new PointF[data.readShort()];
            for (int j = 0; j < curves[i].length; j++) {
                float y = data.readShort() / 255f;
                curves[i][j] = new PointF(data.readShort() / 255f, y);
            }
        }
        input.close();
        // This keeps the raw points; the library also builds per-channel curves from them.
        mCurves = curves;
    }
}
