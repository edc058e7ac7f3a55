package geometry;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;

/**
 * 二つのサイズから領域と評価値を求める抽象クラスです。
 * 具体的な計算はサブクラスで実装します。
 */
public abstract class RectMeasurer {
    /**
     * 二つのサイズから領域を求めます。
     *
     * @param input 1つ目のサイズ
     * @param output 2つ目のサイズ
     * @return 求めた領域
     */
    public abstract Rect computeBounds(Size input, Size output);

    /**
     * 二つのサイズから評価値を求めます。
     *
     * @param input 1つ目のサイズ
     * @param output 2つ目のサイズ
     * @return 評価値
     */
    public abstract float measure(Size input, Size output);
}
