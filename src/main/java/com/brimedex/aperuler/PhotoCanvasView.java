/*
 * Draws measurement lines and text notes over a photo and lets the user select, drag, add, edit
 * and delete them by touch. loadProject must run before the first draw or touch, because it builds
 * the paint style and fills the shape list from the database for one project. onTouchEvent sends
 * each event to one of three handlers chosen by touchMode. Those handlers change the shared
 * annotations list and the selected shape, save changes through DatabaseManager and report to the
 * MeasureListener. A measure line is taken out of the list while it is pressed, so onDraw draws
 * the selected line separately, on top of the others.
 */
package com.brimedex.aperuler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.brimedex.aperuler.model.DragTarget;
import com.brimedex.aperuler.model.LabelShape;
import com.brimedex.aperuler.model.MeasureCurve;
import com.brimedex.aperuler.model.Point;
import com.brimedex.aperuler.model.Shape;
import com.brimedex.aperuler.util.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

// 照片上的测量线与标注画板
public class PhotoCanvasView extends ImageView {

	// 0：选择，1：添加测量线，2：添加标注
	private int touchMode;
	/**
	 * Project key passed to DatabaseManager when loading, adding lines and adding notes.
	 */
	private int projectId;
	/**
	 * In select mode this holds the shape under the finger, and a hit line is out of annotations
	 * until release. In line mode it holds a fresh MeasureCurve used as the live preview.
	 */
	private Shape selected;
	private List<Shape> annotations; // 针对整个操作过程，这个标注集合一直管理自身的标注结构数据变化！
	private MeasureListener callback;
	private RulerPaintStyle style;
	/**
	 * Position at ACTION_DOWN, used for drag thresholds and as the start of a new line.
	 */
	private Point downPoint;
	/**
	 * Latest finger position.
	 */
	private Point movePoint;
	/**
	 * Previous move position, so each move applies only the step since the last event.
	 */
	private Point lastPoint;
	/**
	 * Set once the finger passes the drag threshold, so a release can tell a tap from a drag.
	 */
	private boolean moved;

	public PhotoCanvasView(Context context) {
		this(context, null);
	}

	public PhotoCanvasView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Calling this again reloads the project and drops any selection.
	 */
	public void loadProject(int projectId) {
		this.projectId = projectId;
		style = new RulerPaintStyle();
		// Density scales every size in the style, and the hit radius and note sizes below come
		// from it.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// 密度调整
		style.setScale(metrics.density);
		// 标注定义限制值调整
		MeasureCurve.setTolerance(style.getLineHitRadius());
		// Also passes half the screen width in pixels.
		LabelShape.setDimensions(style.getNoteRadius(), style.getNoteWidth(), style.getNoteHeight(), metrics.widthPixels / 2);
		this.touchMode = 0;
		this.annotations = new ArrayList<Shape>();
		// Lines are loaded before notes, so at load time lines win hit tests and notes are drawn
		// over them.
		this.annotations.addAll(DatabaseManager.getInstance().getMarkLineList(this.projectId));
		this.annotations.addAll(DatabaseManager.getInstance().getMarkNoteList(this.projectId));
		selected = null;
		downPoint = new Point(0, 0);
		movePoint = new Point(0, 0);
		lastPoint = new Point(0, 0);
	}

	// 绘制圆角矩形
	private void drawRoundedRect(Canvas canvas, float left, float top, float right, float bottom, float rx, float ry) {
		// Radii are clamped to 0 and to half the width or height. For example, width 40 and rx 30
		// gives rx 20 and a straight top edge of 0.
		Path path = new Path();
		if (rx < 0)
			rx = 0;
		if (ry < 0)
			ry = 0;
		float width = right - left;
		float height = bottom - top;
		if (rx > width / 2)
			rx = width / 2;
		if (ry > height / 2)
			ry = height / 2;
		float widthMinusCorners = (width - (2 * rx));
		float heightMinusCorners = (height - (2 * ry));
		// Starts on the right edge just below the top-right corner and goes round through the four
		// corners. The shape is filled, then stroked, so the outline sits over the fill.
		path.moveTo(right, top + ry);
		path.rQuadTo(0, -ry, -rx, -ry); // 顶右角
		path.rLineTo(-widthMinusCorners, 0);
		path.rQuadTo(-rx, 0, -rx, ry); // 顶左角
		path.rLineTo(0, heightMinusCorners);
		path.rQuadTo(0, ry, rx, ry); // 底左角
		path.rLineTo(widthMinusCorners, 0);
		path.rQuadTo(rx, 0, rx, -ry); // 底右角
		path.rLineTo(0, -heightMinusCorners);
		path.close();
		canvas.drawPath(path, style.whitePaint);
		canvas.drawPath(path, style.redOutlinePaint);
	}

	// 绘制标注框（带指向锚点的尖角）
	private void drawBracket(Canvas canvas, float cx, float cy, boolean orientationLeft2Right, Paint paint) {
		Path path = new Path();
		float rx = style.getNoteCornerRadius();
		float ry = style.getNoteCornerRadius();
		// For cx 100, offset 10 and width 60, a right-facing box spans 110..170 and a left-facing
		// one spans 30..90.
		float left = orientationLeft2Right ? (cx + style.getNoteOffset()) : (cx - style.getNoteOffset() - style.getNoteWidth());
		float top = cy - style.getNoteHeight() / 2;
		float right = left + style.getNoteWidth();
		float bottom = cy + style.getNoteHeight() / 2;
		float width = right - left;
		float height = bottom - top;
		if (rx > width / 2)
			rx = width / 2;
		if (ry > height / 2)
			ry = height / 2;
		float widthMinusCorners = (width - (2 * rx));
		float heightMinusCorners = (height - (2 * ry));
		if (orientationLeft2Right) {
			path.moveTo(right, top + ry);
			path.rQuadTo(0, -ry, -rx, -ry); // 顶右角
			path.rLineTo(-widthMinusCorners, 0);
			// This corner drops only ry/4, and the two arrow segments drop hmc/2 + 3ry/4 each.
			// With ry/4 more at the bottom corner the drops add up to the full height. The tip
			// lands at y = cy, arrowSize outside the box edge, pointing back at the anchor.
			path.rQuadTo(-rx, 0, -rx, ry / 4); // 顶左角
			// 指向锚点的尖角
			path.rLineTo(-style.getNoteArrowSize(), heightMinusCorners / 2 + 3 * ry / 4);
			path.rLineTo(style.getNoteArrowSize(), heightMinusCorners / 2 + 3 * ry / 4);
			path.rQuadTo(0, ry / 4, rx, ry / 4); // 底左角
			path.rLineTo(widthMinusCorners, 0);
			path.rQuadTo(rx, 0, rx, -ry); // 底右角
			path.rLineTo(0, -heightMinusCorners);
			path.close();
		} else {
			// Mirror of the branch above, with the arrow on the right edge pointing left toward
			// the anchor.
			path.moveTo(left, top + ry);
			path.rQuadTo(0, -ry, rx, -ry); // 顶左角
			path.rLineTo(widthMinusCorners, 0);
			path.rQuadTo(rx, 0, rx, ry / 4); // 顶右角
			// 指向锚点的尖角
			path.rLineTo(style.getNoteArrowSize(), heightMinusCorners / 2 + 3 * ry / 4);
			path.rLineTo(-style.getNoteArrowSize(), heightMinusCorners / 2 + 3 * ry / 4);
			path.rQuadTo(0, ry / 4, -rx, ry / 4); // 底右角
			path.rLineTo(-widthMinusCorners, 0);
			path.rQuadTo(-rx, 0, -rx, -ry); // 底左角
			path.rLineTo(0, -heightMinusCorners);
			path.close();
		}
		canvas.drawPath(path, paint);
	}

	// 绘制测量线
	private void drawMeasureLine(Canvas canvas, MeasureCurve line) {
		// 主线
		canvas.drawLine(line.startPoint.xCoord, line.startPoint.yCoord, line.endPoint.xCoord, line.endPoint.yCoord, style.redPaint);
		// Four tick ends: the first two are drawn from the start point and the last two from the
		// end point.
		Point[] cps = line.getControlPoints(style.getTickSize());
		// 修饰线A
		canvas.drawLine(line.startPoint.xCoord, line.startPoint.yCoord, cps[0].xCoord, cps[0].yCoord, style.redPaint);
		// 修饰线B
		canvas.drawLine(line.startPoint.xCoord, line.startPoint.yCoord, cps[1].xCoord, cps[1].yCoord, style.redPaint);
		// 修饰线C
		canvas.drawLine(line.endPoint.xCoord, line.endPoint.yCoord, cps[2].xCoord, cps[2].yCoord, style.redPaint);
		// 修饰线D
		canvas.drawLine(line.endPoint.xCoord, line.endPoint.yCoord, cps[3].xCoord, cps[3].yCoord, style.redPaint);
		// A non-zero value is the entered distance, and only then are the small frame and the "m"
		// label drawn.
		if (line.distance != 0.0f) {
			// 先画编辑区域：
			canvas.save();
			// Both directions come from the end toward the start. The frame corner is pushed from
			// the midpoint toward the start by half the icon size. It is also pushed across the
			// line, and that side is flipped when the start lies above the end.
			Point dirLine = Point.subtract(line.startPoint, line.endPoint);
			Point midPoint = Point.midpoint(line.startPoint, line.endPoint);
			Point dirNormalizeUnit2Icon = Point.scale(Point.normalize(dirLine), style.getIconSize() / 2);
			Point dirPerpendicularScale2Icon = Point.scale(Point.perpendicular(dirLine), style.getBarWidth() / 2);
			if (line.startPoint.yCoord < line.endPoint.yCoord)
				dirPerpendicularScale2Icon = Point.negate(dirPerpendicularScale2Icon);
			// 编辑区域交互图标mini（圆角矩形）
			Point toolFrameLeftTop = new Point(midPoint.xCoord + dirNormalizeUnit2Icon.xCoord - dirPerpendicularScale2Icon.xCoord, midPoint.yCoord + dirNormalizeUnit2Icon.yCoord - dirPerpendicularScale2Icon.yCoord);
			double dirTheta = Math.atan2(line.endPoint.yCoord - line.startPoint.yCoord, line.endPoint.xCoord - line.startPoint.xCoord);
			float dirDegrees = (float) Math.toDegrees(dirTheta);
			// Rotating about the frame corner lines the rounded box up with the line; save/restore
			// keeps the rotation off later drawing.
			canvas.rotate(dirDegrees, toolFrameLeftTop.xCoord, toolFrameLeftTop.yCoord);
			drawRoundedRect(canvas, toolFrameLeftTop.xCoord, toolFrameLeftTop.yCoord, toolFrameLeftTop.xCoord + style.getIconSize(), toolFrameLeftTop.yCoord + style.getBarWidth(), style.getStrokeThin(), style.getStrokeThin());
			canvas.restore();
			// 再画文字
			canvas.save();
			String txt = String.valueOf(line.distance) + "m";
			// Ordering the ends by x keeps the angle between -90 and 90 degrees, so the text never
			// renders upside down.
			Point ptL = line.startPoint.xCoord < line.endPoint.xCoord ? line.startPoint : line.endPoint;
			Point ptR = line.startPoint.xCoord < line.endPoint.xCoord ? line.endPoint : line.startPoint;
			// 从左端点指向右端点的矢量，用于把文字放在中点处
			Point dirCenterXY2Txt = Point.subtract(ptR, ptL);
			// Text width is estimated as 0.55 × textSize per character. For "2.5m" at size 20 the
			// text starts 0.55·20·4/2 = 22 units back from the midpoint, which centres it.
			Point dirNormalizeUnit2Txt = Point.scale(Point.normalize(dirCenterXY2Txt), style.getTextSize() * 0.55f * txt.length() / 2);
			Point dirPerpendicularScale2Txt = Point.scale(Point.perpendicular(dirCenterXY2Txt), style.getSmallTextSize() * 0.6f);
			float degrees = (float) Math.toDegrees(Math.atan2(ptR.yCoord - ptL.yCoord, ptR.xCoord - ptL.xCoord)); // <0 为左倾而 >0 为右倾
			if (degrees < 0)
				dirPerpendicularScale2Txt = Point.negate(dirPerpendicularScale2Txt);
			Point txPT = new Point(midPoint.xCoord - dirNormalizeUnit2Txt.xCoord - dirPerpendicularScale2Txt.xCoord, midPoint.yCoord - dirNormalizeUnit2Txt.yCoord - dirPerpendicularScale2Txt.yCoord);
			canvas.rotate(degrees, txPT.xCoord, txPT.yCoord);
			canvas.drawText(txt, txPT.xCoord, txPT.yCoord, style.grayTextPaint);
			canvas.restore();
		}
	}

	// 绘制标注
	private void drawNote(Canvas canvas, LabelShape note, int index) {
		// 锚点在左半边时标注框朝右，否则朝左
		boolean ol2r = note.anchor.xCoord < getWidth() / 2;
		drawBracket(canvas, note.anchor.xCoord, note.anchor.yCoord, ol2r, style.shadowPaint);
		// 文字相对锚点的偏移
		float offsetX = style.scaleValue(5f);
		float offsetY = style.scaleValue(4f);
		float mx = ol2r ? offsetX + style.getNoteOffset() : offsetX - (style.getNoteWidth() + style.getNoteOffset());
		// Labels longer than four characters are cut. For example, "abcdefg" shows as "abcd...".
		String txt = note.label.length() > 4 ? note.label.substring(0, 4) + "..." : note.label;
		canvas.drawText(txt, mx + note.anchor.xCoord, offsetY + note.anchor.yCoord, style.whiteTextPaint);
		canvas.drawCircle(note.anchor.xCoord, note.anchor.yCoord, style.getNoteRadius(), style.redFillPaint);
		// 计数文字
		txt = String.valueOf(index);
		// Shifts left 3.7dp per digit to roughly centre the number in the anchor circle, so "12"
		// moves 7.4dp.
		canvas.drawText(txt, note.anchor.xCoord - style.scaleValue(3.7f) * txt.length(), note.anchor.yCoord + style.scaleValue(4.6f), style.whiteTextPaint);
	}

	// 绘制测量线编辑控制点
	private void drawLineHandles(Canvas canvas, MeasureCurve line) {
		// 控制点
		Point dirEndMinusStart = Point.subtract(line.endPoint, line.startPoint);
		// Each handle is moved half a handle radius inward along the line from its endpoint.
		Point dirNormalizeUnit2CtlPoint = Point.scale(Point.normalize(dirEndMinusStart), style.getHandleRadius() / 2);
		Point ctl0 = new Point(line.startPoint.xCoord + dirNormalizeUnit2CtlPoint.xCoord, line.startPoint.yCoord + dirNormalizeUnit2CtlPoint.yCoord);
		Point ctl1 = new Point(line.endPoint.xCoord - dirNormalizeUnit2CtlPoint.xCoord, line.endPoint.yCoord - dirNormalizeUnit2CtlPoint.yCoord);
		canvas.drawCircle(ctl0.xCoord, ctl0.yCoord, style.getHandleRadius(), style.redRingPaint);
		canvas.drawCircle(ctl1.xCoord, ctl1.yCoord, style.getHandleRadius(), style.redRingPaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Numbers only notes, starting at 1, in list order; lines don't use up numbers.
		int counter = 1;
		for (int i = 0; i < annotations.size(); ++i) {
			Shape item = annotations.get(i);
			if (item instanceof MeasureCurve)
				drawMeasureLine(canvas, (MeasureCurve) item);
			if (item instanceof LabelShape)
				drawNote(canvas, (LabelShape) item, counter++);
		}
		// 选中的测量线不在列表中，单独绘制
		if (selected != null && selected instanceof MeasureCurve) {
			MeasureCurve line = (MeasureCurve) selected;
			// 再画一条线
			drawMeasureLine(canvas, line);
			// 编辑工具
			if (0 == touchMode)
				drawLineHandles(canvas, line);
		}
	}

	// 普通选择模式：选中、拖拽已有的测量线和标注
	private void handleSelectTouch(MotionEvent event) {
		// getActionMasked gives extra-finger down/up events their own codes, so they fall to
		// default and are ignored.
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: {
				moved = false;
				downPoint = new Point(event.getX(), event.getY());
				movePoint = new Point(event.getX(), event.getY());
				lastPoint = new Point(event.getX(), event.getY());
				selected = null;
				// The first hit in list order wins, and the loop stops at once, also because a
				// line is removed from the list here.
				for (int i = 0; i < annotations.size(); ++i) {
					Shape shape = annotations.get(i);
					// 命中测试
					if (shape.hitTest(movePoint)) {
						selected = shape;
						// 选中的测量线暂时移出列表
						if (selected instanceof MeasureCurve)
							annotations.remove(shape);
						break; // 命中后立即停止查找
					}
				}
				break;
			}
			// A cancelled gesture on a shape ends like a release after a drag: a pressed line goes
			// back into the list, and no editor opens.
			case MotionEvent.ACTION_CANCEL:
				if (selected == null)
					break;
				moved = true;
			// Every callback here runs without a null check, so setControlCallbackListener must be
			// called before the first touch.
			case MotionEvent.ACTION_UP: {
				// 点击空白区域
				if (selected == null) {
					callback.onRefresh();
					break;
				}
				// 释放拖拽移动的控制点
				if (selected instanceof MeasureCurve) {
					// The released line is appended to the end of the list, so it moves after the
					// other shapes in draw and hit order.
					callback.onReset();
					MeasureCurve line = (MeasureCurve) selected;
					line.setTarget(DragTarget.UNDEFINED); // 清除控制点！
					annotations.add(line);
					DatabaseManager.getInstance().updateMarkLine(line);
					// A tap without drag opens distance editing with the line's current value.
					if (!moved) // 未拖动时通知编辑距离
						callback.onLineSelected(line.distance);
				}
				if (selected instanceof LabelShape) {
					LabelShape note = (LabelShape) selected;
					DatabaseManager.getInstance().updateMarkNote(note);
					if (!moved) // 未拖动时通知编辑描述
						callback.onNoteSelected(note.label);
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (selected != null) {
					movePoint = new Point(event.getX(), event.getY());
					// lastPoint is updated before the threshold check, so small moves under the
					// threshold are not applied later twice. Once dragging, every step applies,
					// also those back near the down point.
					Point offset = Point.subtract(movePoint, lastPoint);
					lastPoint = new Point(event.getX(), event.getY());
					// 移动距离过小时不视为拖拽
					if (!moved && Point.distance(downPoint, movePoint) < style.scaleValue(4))
						break;
					// The first real drag applies the full offset from the down point. The shape
					// then catches up with the movement that was held back below the 4dp
					// threshold.
					if (!moved) {
						moved = true;
						// 首次拖拽时补上从按下点开始的位移
						offset = Point.subtract(movePoint, downPoint);
					}
					selected.drag(offset);
					if (selected instanceof MeasureCurve) {
						MeasureCurve line = (MeasureCurve) selected;
						// When a drag moves an endpoint, the listener gets that endpoint's current
						// position, so it can follow it.
						DragTarget type = line.getTarget();
						if (type == DragTarget.SOURCE) {
							callback.onMeasureSelected(line.startPoint);
						} else if (type == DragTarget.DESTINATION) {
							callback.onMeasureSelected(line.endPoint);
						}
					}
				}
				break;
			}
			default:
				break;
		}
	}

	// 滑动添加测量线
	private void handleLineTouch(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// 测量反馈实时绘制
				downPoint = new Point(event.getX(), event.getY());
				moved = false;
				// Placeholder that makes onDraw show a preview; its endpoints are set only once
				// the finger passes 15dp.
				selected = new MeasureCurve(); // 目的为了强行渲染！
				break;
			}
			case MotionEvent.ACTION_UP: {
				movePoint = new Point(event.getX(), event.getY());
				if (moved) {
					MeasureCurve line;
					// The stored start is always the point with the smaller y; when the y values
					// are equal, the release point becomes the start.
					if (downPoint.yCoord < movePoint.yCoord) {
						line = DatabaseManager.getInstance().addMarkLine(projectId, downPoint, movePoint);
					} else {
						line = DatabaseManager.getInstance().addMarkLine(projectId, movePoint, downPoint);
					}
					// If no line comes back, the method leaves before setTouchMode(0), so the view
					// stays in line mode.
					if (line == null)
						break;
					// 立即加入到列表中
					annotations.add(line);
					// 立即选中框出目标区域
					selected = line;
					// 立即输入参数
					callback.onLineSelected(0.0f);
				} else
					callback.onRefresh();
				// Switching to mode 0 keeps the selection, so the new line shows its handles right
				// away.
				setTouchMode(0);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				movePoint = new Point(event.getX(), event.getY());
				// New lines need 15dp of travel, much more than the 4dp drag threshold, to avoid
				// creating tiny lines by accident.
				if (style.scaleValue(15.f) < Point.distance(downPoint, movePoint)) {
					moved = true;
					MeasureCurve line = (MeasureCurve) selected;
					line.startPoint = downPoint;
					line.endPoint = movePoint;
				}
				break;
			}
			default:
				break;
		}
	}

	// 添加描述事件
	private void handleNoteTouch(MotionEvent event) {
		// The note is placed where the finger lifts; down and move events are ignored in this
		// mode.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Point point = new Point(event.getX(), event.getY());
			LabelShape note = DatabaseManager.getInstance().addMarkNote(projectId, point);
			// 立即加入到列表中
			annotations.add(note);
			setTouchMode(0);
			// 立即选中
			selected = note;
			// 立即显示内容
			callback.onNoteSelected("");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Unknown modes do nothing, but the event is still consumed.
		switch (touchMode) {
			case 0:
				handleSelectTouch(event);
				break;
			case 1:
				handleLineTouch(event);
				break;
			case 2:
				handleNoteTouch(event);
				break;
			default:
				break;
		}
		// 更新视图
		postInvalidate();
		// Returning true claims the whole gesture, so the view keeps getting the MOVE and UP
		// events that follow.
		return true;
	}

	// 设置当前的交互模式
	public void setTouchMode(int touchMode) {
		this.touchMode = touchMode;
		// Only leaving select mode clears the selection, and setting mode 0 leaves it as it is.
		if (touchMode != 0) {
			// 离开选择模式时取消选中
			selected = null;
			// 更新视图
			postInvalidate();
		}
	}

	// 注册界面回调
	public void setControlCallbackListener(MeasureListener callback) {
		this.callback = callback;
	}

	// 设置当前选中线的值
	public void setSelectedLineDistance(String text) {
		// The text is parsed as a float, and the selection is cleared after saving, so the line's
		// handles disappear.
		if (selected != null) {
			MeasureCurve line = (MeasureCurve) selected;
			line.distance = Float.valueOf(text);
			DatabaseManager.getInstance().updateMarkLine(line);
			selected = null;
			postInvalidate();
		}
	}

	// 设置当前选中描述的文字
	public void setSelectedNoteDescription(String text) {
		// Unlike the distance setter, this keeps the note selected after saving.
		if (selected != null) {
			LabelShape note = (LabelShape) selected;
			note.label = text;
			DatabaseManager.getInstance().updateMarkNote(note);
			postInvalidate();
		}
	}

	// 删除当前选中线！
	public void deleteSelectedLine() {
		// The line is removed from both the database and the list, and the selection is cleared.
		if (selected != null) {
			MeasureCurve line = (MeasureCurve) selected;
			DatabaseManager.getInstance().deleteMarkLine(line);
			annotations.remove(selected);
			selected = null;
			postInvalidate();
		}
	}

	// 删除当前选中描述！
	public void deleteSelectedNote() {
		if (selected != null) {
			LabelShape note = (LabelShape) selected;
			DatabaseManager.getInstance().deleteMarkNote(note);
			annotations.remove(selected);
			selected = null;
			postInvalidate();
		}
	}

	// 清除画板的描述及测量线！
	public void clearAnnotations() {
		// Each listed shape is deleted from the database before the list is emptied in one step.
		for (Shape item : annotations) {
			if (item instanceof MeasureCurve) {
				MeasureCurve line = (MeasureCurve) item;
				DatabaseManager.getInstance().deleteMarkLine(line);
			}
			if (item instanceof LabelShape) {
				LabelShape note = (LabelShape) item;
				DatabaseManager.getInstance().deleteMarkNote(note);
			}
		}
		annotations.clear();
		selected = null;
		postInvalidate();
	}
}
