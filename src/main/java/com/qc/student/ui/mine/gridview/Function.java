/*
 * Serializable value object that pairs a display title with an int image value for one grid entry.
 */
package com.qc.student.ui.mine.gridview;

import java.io.Serializable;

public class Function implements Serializable
{

    public String title;//文字显示

    public int image;//图标

    public Function(String title, int image)
    {
        this.title = title;
        this.image = image;
    }
}
