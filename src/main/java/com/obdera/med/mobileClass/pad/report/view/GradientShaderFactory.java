/*
 * Supplies the shader for a ShapeDrawable: a horizontal two-color gradient whose color change sits
 * near the given rate, so the fill shows that share.
 */
package com.obdera.med.mobileClass.pad.report.view;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

/**
 * 线性渐变
 */
class GradientShaderFactory extends ShapeDrawable.ShaderFactory {
    /**
     * 占有率
     */
    private final float rate;
    final ShadeView shadeView;

    GradientShaderFactory(ShadeView shadeView, float rate) {
        this.shadeView = shadeView;
        this.rate = rate;
    }

    // 根据占有率计算两处渐变点的位置
    @Override
    public Shader resize(int width, int height) {
        float offsetC = 0;
        float offsetD = 0;
        // Example: rate 0.25 falls in the third band and gives offsetC 0.25 and offsetD 0.45; rate
        // 0.5 gives 0.4 and 0.7. A rate of 0 or below matches no band and leaves both offsets at
        // 0.
        if (0 < rate && rate <= 0.1) {
            offsetC = rate;//第一处渐变点位置
            offsetD = rate + 0.05f;//第二处渐变点位置
        } else if (0.1 < rate && rate <= 0.2) {
            offsetC = rate;
            offsetD = rate + 0.1f;
        } else if (0.2 < rate && rate <= 0.3) {
            offsetC = rate;
            offsetD = rate + 0.2f;
        } else if (0.3 < rate && rate <= 0.8) {
            offsetC = rate - 0.1f;
            offsetD = rate + 0.2f;
        } else if (0.8 < rate) {
            offsetC = rate;
            offsetD = rate + 0.1f;
        }
        // Positions {0, offsetC, offsetD, 1} keep the first color solid up to offsetC, blend
        // between offsetC and offsetD, and keep the second color solid to the right edge.
        Shader readShader = new LinearGradient(0, height / 2, width, height / 2, new int[]{0xff2F94D8, 0xff2F94D8, 0xfffc5051, 0xfffc5051},//开始颜色，经过的颜色，颜色改变的点，结束的颜色
                new float[]{0, offsetC, offsetD, 1}, Shader.TileMode.MIRROR);
        return readShader;
    }
}
