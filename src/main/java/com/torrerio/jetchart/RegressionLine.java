/*
 * Fits a least-squares line to one series and draws it as a single segment. computeRegression
 * pairs each entry of values, optionally taken as a logarithm, with either xValues[i] or the
 * 1-based index. It stores the fitted y at the first and last x in startValue and endValue.
 * startPoint, endPoint and renderer must be set elsewhere before paintLine draws. trimValues
 * narrows the current values, cropValues narrows originalValues, and restoreValues puts
 * originalValues back.
 */
package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class RegressionLine 
{
	public static final int SOLID = 0;
	public static final int DASHED = 1;

	private Color	color;
	private int		thickness = 1;
	private int		style = SOLID;
	private int		dashSize  = 10;
	private int		dashSpace = 5;		

	/**
	 * When false, computeRegression uses interceptValue (as a logarithm on log scales) instead of
	 * meanY - slope * meanX.
	 */
	private	boolean autoIntercept = true;
	private	double	interceptValue;



	private double slope;
	private double intercept;
	private double xVariance;
	private double covariance;
	private double meanX;
	private double meanY;
	private double xDeviation;
	private double yDeviation;
	private double squaredDeviation;
	private double sumSquaredX;
	private double crossProduct;
	private double sumCrossProducts;
	
	LineRenderer renderer;
	double minX, maxX;

	double[] originalValues;
	double[] xValues;
	double[] values;
	double   startValue, endValue;
	Point   startPoint, endPoint;
	boolean enabled;
	boolean logScale;
	double  logBase;
	boolean antialiased;
	boolean	xValuesGiven = true;

	RegressionLine() 
	{
		startPoint = new Point();
		endPoint   = new Point();
	}
	
	public void setEnabled(boolean enabled) 
	{
		this.enabled = enabled;
	}

	public void setColor(Color color) 
	{
		this.color = color;
	}
	
	/**
	 * Any value other than SOLID or DASHED, for example 2, falls back to SOLID.
	 */
	public void setStyle(int style) 
	{
		if (style < SOLID || style > DASHED) {
			style = SOLID;
		}
		this.style = style;
	}
	
	public void setDashSize(int dashSize) 
	{
		if (dashSize <= 0) {
			dashSize = 10;
		}
		this.dashSize = dashSize;
	}
	
	public void setDashSpace(int dashSpace) 
	{
		if (dashSpace <= 0) {
			dashSpace = 5;
		}
		this.dashSpace = dashSpace;
	}
	
	public void setThickness(int thickness) 
	{
		if (thickness < 1) {
			thickness = 1;
		}
		this.thickness = thickness;
	}
	/**
		Enable or disable automatic computing of the intercept value.
		If disabled, use {@link #setInterceptValue} to set a value for the Intercept.
	*/
	public void setAutoInterceptEnabled(boolean value)
	{
		autoIntercept = value;
	}
	/**
		Set the Intercept value for the Regression Line.
		Call this method only if {@link #setAutoInterceptEnabled} has been previously called to disable automatic computing of the Intercept. 
	*/
	public void setInterceptValue(double value)
	{
		interceptValue = value;
	}

	/**
	 * Draws nothing when disabled or when values is null or empty. SOLID goes through renderer
	 * with thickness and antialiasing. DASHED goes through a new DashedLinePainter, which is not
	 * given the thickness.
	 */
	void paintLine(Graphics g)	
	{
		if(enabled)	{
			if(values != null && values.length != 0) {
			
				DashedLinePainter dashPainter = null;
				if(style == DASHED)	{
					dashPainter = new DashedLinePainter();
					dashPainter.setColor(color);
					dashPainter.setDashSize(dashSize);
					dashPainter.setDashSpace(dashSpace);
				}

				if (style == SOLID) {
					g.setColor(color);
					renderer.draw(g,   startPoint.x, startPoint.y,
						endPoint.x, endPoint.y,
						thickness,
						antialiased
					);
				} else {
					dashPainter.draw(g, startPoint.x, startPoint.y, endPoint.x, endPoint.y, false);
				}
			}
		}
	}

	/**
	 * Returns at once on null or empty values, leaving the previous slope, intercept and end
	 * values in place. x is xValues[i] when xValuesGiven, else i+1.
	 */
	void computeRegression()	
	{
		if (values == null || values.length == 0) {
			return;
		}

		meanX = 0;
        meanY = 0;
                
		for (int i=0; i < values.length; i++) {
			
			double xvalue = (xValuesGiven)? xValues[i] : 0;
			double yvalue = values[i];
			
			if (logScale) {
				// Change of base, log_b(y) = ln y / ln b: y = 100 with base 10 gives 2.
				yvalue = Math.log(yvalue) / Math.log(logBase);
			}
			meanX += ((!xValuesGiven) ? i + 1 : xvalue);
			meanY += yvalue;
		}

		meanX /= values.length;
		meanY /= values.length;

		sumSquaredX = 0.0;
        
		for (int i=0; i<values.length; i++) {
			if (xValuesGiven) {
				xDeviation = (xValues[i] - meanX);
			} else {
				xDeviation = ((i + 1) - meanX);
			}
			
			squaredDeviation = Math.pow(xDeviation, 2);
			sumSquaredX += squaredDeviation;
		}

		// Variance and covariance both divide by n-1, which cancels in slope = covariance /
		// xVariance.
		xVariance = sumSquaredX/(values.length-1);
		sumCrossProducts = 0.0;

		for (int i=0; i < values.length; i++) {

			double xvalue = (xValuesGiven) ? xValues[i] : 0;
			double yvalue = values[i];
			
			if (logScale) {
				yvalue = Math.log(yvalue) / Math.log(logBase);
			}

			if (xValuesGiven) {
				xDeviation = (xvalue - meanX);
			} else {
				xDeviation = ((i + 1) - meanX);
			}

			yDeviation = (yvalue - meanY);                
			crossProduct = (xDeviation * yDeviation);
			sumCrossProducts += crossProduct;
		}

		covariance = sumCrossProducts / (values.length - 1);
		// Example without x values: values {2,4,6} give x 1,2,3, meanX 2, meanY 4, sumSquaredX 2
		// and sumCrossProducts 4. That yields slope 2, intercept 0, startValue 2 and endValue 6.
		slope = covariance/xVariance;

		if (!autoIntercept) {
			if (logScale) {
				intercept = Math.log(interceptValue) / Math.log(logBase);
			} else {
				intercept = interceptValue;
			}
		} else {
			intercept = meanY - (slope*meanX);
		}
		
		// The x range is needed only for given x values; otherwise it runs from 1 to
		// values.length.
		if (xValuesGiven) {
			computeXRange();
		}
		if (logScale) {
			
			// The fit lives in log space, so the end values are raised back to logBase: slope 1,
			// intercept 0 and x 2 on base 10 give 100.
			startValue = Math.pow(logBase, slope*((xValuesGiven) ? minX : 1)   + intercept);
			endValue   = Math.pow(logBase, slope*((xValuesGiven) ? maxX : values.length) + intercept);
			    
		} else if (!xValuesGiven) {
			startValue = slope*1   + intercept;
			endValue   = slope*values.length + intercept;
		} else {
			startValue = slope*minX + intercept;
			endValue   = slope*maxX + intercept;
		}
	}

	private void computeXRange() 
	{
		minX = xValues[0];
		maxX = xValues[0];
		
		for (int i=1; i < xValues.length; i++) {
			minX = Math.min(minX, xValues[i]);
			maxX = Math.max(maxX, xValues[i]);
		}
	}

	/**
	 * Keeps the inclusive range startIndex..endIndex of the current values and clamps endIndex to
	 * the last element. A startIndex past the end gives an empty array, and an empty values is
	 * left alone. On 5 values, trimValues(1, 9) keeps indexes 1 to 4, and a second trim works on
	 * that result.
	 */
	void trimValues(int startIndex, int endIndex) 
	{
		double[]	trimmedValues = null;
		
		int j;
		
		if (values.length != 0) {
			if (startIndex <= values.length - 1) {
				if (endIndex > values.length - 1) {
					endIndex = values.length - 1;
				}

				trimmedValues = new double[endIndex - startIndex + 1];
				j=0;
				for (int i=startIndex; i < values.length; i++) {
					if (i <= endIndex) {
						trimmedValues[j] = values[i];
						j++;
					} else {
						break;
					}
				}
			} else {
				trimmedValues = new double[0];
			}

			values = trimmedValues;
		}
		
	}

	void restoreValues() 
	{
		values = originalValues;
	}

	/**
	 * Always starts from originalValues, so repeated crops do not compound as trims do.
	 */
	void cropValues(int startIndex, int endIndex) 
	{
		values = copyRange(originalValues, startIndex, endIndex);
	}
	
	/**
	 * Clamps endIndex to the source and turns a negative length into an empty array: with source
	 * length 3, range 2..5 copies only element 2.
	 */
	private double[] copyRange(double[] sourceArray, int startIndex, int endIndex) 
	{
		if (endIndex > sourceArray.length - 1) {
			endIndex = sourceArray.length - 1;
		}

		int length = endIndex - startIndex + 1;
		if (length < 0) {
			length = 0;
		}

		double[] destArray = new double[length];
		
		int j=0;
		for (int i=startIndex; i <= endIndex; i++) 
		{
			if (i <= sourceArray.length - 1) {
				destArray[j] = sourceArray[i];
				j++;
			} 
		}
		return destArray;
	}

		
	protected void finalize() throws Throwable {
		originalValues = null;
		values = null;
		startPoint = null;
		endPoint = null;
		color = null;
		super.finalize();
	}

}
