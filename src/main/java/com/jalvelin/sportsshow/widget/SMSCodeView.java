/*
 * Turns an EditText into a fixed-length digit entry: the real text and cursor are made
 * transparent, and onDraw paints one block bitmap per slot with each typed digit centered in its
 * block. Every edit goes through afterTextChanged, which rebuilds the digit list, selects the next
 * empty block and, once all slots are filled, passes the joined digits to the callback. inputError
 * turns every block to the error state and shows a message below them until the next edit clears
 * it. Block positions depend on the view width, so init runs lazily at the first draw, guarded by
 * inited.
 */
package com.jalvelin.sportsshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.bean.BlockBean;
import com.jalvelin.sportsshow.util.CUtil;

import java.util.ArrayList;
import java.util.List;

public class SMSCodeView extends EditText implements View.OnClickListener, TextWatcher {

    private Context mContext;

    /**
     * Number of blocks, and of digits the two-argument constructor lets in.
     */
    private int count = 4;

    private Bitmap bitmapBlockNormal;
    private Bitmap bitmapBlockSelected;
    private Bitmap bitmapBlockError;

    /**
     * Half the block bitmap's width, used to center digits in a block.
     */
    private int radiu;
    private int errtextMarginTop;

    /**
     * Left padding that centers a block inside its slot of width getWidth() / count.
     */
    private int offset;
    private boolean inited = false;
    private Paint paint = new Paint();

    // Empty until init lays the blocks out at the first draw; text may change before that.
    private List<BlockBean> blockList = new ArrayList<>();
    private List<Integer> numbers = new ArrayList<>();
    private SMSCodeCallBack smsCodeCallBack;
    private String errorMsg = "";

    private Paint errorPaint;
    private Paint textPaint = new Paint();

    public SMSCodeView(Context context) {
        super(context);
        this.mContext = context;
    }

    public SMSCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setTextColor(Color.TRANSPARENT);
        setSingleLine(true);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});

        addTextChangedListener(this);
        this.mContext = context;
    }

    public SMSCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;

        init();
        // The width is still 0 here, so the blocks are laid out again at the first draw.
        inited = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!inited)
            init();

        drawBlock(canvas);
    }

    private void init() {
        bitmapBlockNormal = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_sms_normal);
        bitmapBlockSelected = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_sms_selected);
        bitmapBlockError = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_sms_error);

        errtextMarginTop = CUtil.dip2px(getContext(), 20);

        int width = getWidth();
        int height = getHeight();

        radiu = bitmapBlockNormal.getWidth() / 2;
        // Example: a width of 400 and a count of 4 give slots of 100; with an 80-pixel bitmap,
        // offset is 10, so blocks start at x = 10, 110, 210 and 310.
        int separate = width / count;
        offset = (separate - bitmapBlockNormal.getWidth()) / 2;

        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(getResources().getColor(R.color.gray));
        textPaint.setTextSize(CUtil.sp2px(getContext(), 20));

        errorPaint = new Paint();
        errorPaint.setColor(getResources().getColor(R.color.app_default));
        errorPaint.setTextSize(CUtil.sp2px(getContext(), 16));

        blockList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            blockList.add(new BlockBean(i * separate+offset, 0));
        }
        blockList.get(0).state = BlockBean.STATE_NORMAL;

        // Height covers one block plus the gap reserved for the error line.
        setHeight(bitmapBlockNormal.getHeight() + errtextMarginTop);

        inited = true;

    }

    private void drawBlock(Canvas canvas) {
        for (int i = 0; i < blockList.size(); i++) {
            BlockBean bean = blockList.get(i);

            if (bean.state == BlockBean.STATE_SELECTED) {
                canvas.drawBitmap(bitmapBlockSelected, bean.x, bean.y, paint);
            } else if (bean.state == BlockBean.STATE_NORMAL) {
                canvas.drawBitmap(bitmapBlockNormal, bean.x, bean.y, paint);
            } else if (bean.state == BlockBean.STATE_ERROR) {
                canvas.drawBitmap(bitmapBlockError, bean.x, bean.y, paint);
            }
            if (i < numbers.size()) {
                String text = String.valueOf(numbers.get(i));
                float textWidth = textPaint.measureText(text);

                // A block at x 110 with radiu 40 and a digit 12 pixels wide puts the text at x
                // 144.
                canvas.drawText(text, radiu+bean.x-textWidth/2,radiu+textWidth/2,textPaint);

            }

        }

        if (!"".equals(errorMsg)) {
            Rect r = new Rect();
            // Measures only the first character; the x below scales that width by the message
            // length, so a 400-wide view, a 16-pixel character and 5 characters give x = 200 - 40
            // = 160.
            errorPaint.getTextBounds(errorMsg, 0, 1, r);

            // 错误信息在整个 view 中大致居中
            int x = getWidth() / 2 - r.width() * errorMsg.length() / 2;
            // The baseline sits below the block, treating it as square (radiu * 2), by one text
            // height plus the margin.
            int y = radiu * 2 + r.height() + errtextMarginTop;
            canvas.drawText(errorMsg, x, y, errorPaint);
        }

        int viewHeight = bitmapBlockNormal.getHeight() + errtextMarginTop;
        // Grows the view by one more margin while a message shows, so the error line has room.
        setHeight(viewHeight + ("".equals(errorMsg) ? 0 : errtextMarginTop));
    }

    public void setCallBack(SMSCodeCallBack smsCodeCallBack) {
        this.smsCodeCallBack = smsCodeCallBack;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard if it is hidden and hides it if it is shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Any edit ends an error display: digits return to gray and the message is cleared.
        textPaint.setColor(getResources().getColor(R.color.gray));
        errorMsg = "";
        // Empties the list before it is rebuilt from the whole current text.
        numbers.removeAll(numbers);
        String[] temp = s.toString().split("");
        for (int i = 0; i < temp.length; i++) {
            // split("") may or may not yield a leading empty element
            if (temp[i].isEmpty())
                continue;
            numbers.add(Integer.parseInt(temp[i]));
        }

        String verCode = "";
        int sel = numbers.size();
        // Example with count 4: text "12" gives sel 2, so block 2 is selected and blocks 0, 1 and
        // 3 are normal.
        if (sel < count) {
            for (int i = 0; i < blockList.size(); i++) {
                BlockBean bean = blockList.get(i);
                if (i == sel)
                    bean.state = BlockBean.STATE_SELECTED;
                else
                    bean.state = BlockBean.STATE_NORMAL;
            }
        } else {

            // Reached when the text has count or more digits; for example, 1234 is passed on as
            // "1234". Block states stay as the previous edit left them.
            for (Integer i : numbers) {
                verCode += i;
            }
            if (smsCodeCallBack!=null)
                smsCodeCallBack.callBack(verCode);
        }

        // postInvalidate may be called from any thread and schedules onDraw to repaint blocks and
        // digits.
        postInvalidate();
    }

    public void inputError(String msg) {
        this.errorMsg = msg;
        // Digits turn white on the error bitmap; blocks stay in the error state until the next
        // edit runs afterTextChanged.
        textPaint.setColor(getResources().getColor(R.color.white));

        for (BlockBean bean : blockList){
            bean.state=BlockBean.STATE_ERROR;
        }

        postInvalidate();
    }


    /**
     * Receives the digits joined as one string each time the text reaches count digits.
     */
    public interface SMSCodeCallBack {
        /**
         * when finish inputing, call this method.
         * @param verCode
         */
        public void callBack(String verCode);
    }
}
