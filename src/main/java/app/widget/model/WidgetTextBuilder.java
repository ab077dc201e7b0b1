/*
 * Mutable text-and-icon holder for widget labels, built by chaining create, setText and hideIcon,
 * where each setter returns the same object.
 */
package app.widget.model;

/**
 * text 的建造类
 */

public final class WidgetTextBuilder {
    public boolean showIcon = false;
    public String text = "";


    /**
     * 每一次new都返回一个新对象
     *
     * @return
     */
    public static WidgetTextBuilder create() {
        return new WidgetTextBuilder();
    }

    public WidgetTextBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public WidgetTextBuilder hideIcon() {
        this.showIcon = false;
        return this;
    }



}
