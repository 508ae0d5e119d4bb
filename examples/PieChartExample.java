/*
 * Builds a Swing window holding a pie of four regional values and prints every click on a slice or
 * legend item to standard output. All setup runs inside SwingUtilities.invokeLater, so the chart
 * and the frame are made on the event dispatch thread.
 */
import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.torrerio.jetchart.PieGraph;
import com.torrerio.jetchart.PieSerie;
import com.torrerio.jetchart.SerieEvent;
import com.torrerio.jetchart.SerieListener;
import com.torrerio.jetchart.Slice;

/**
 	 A window with a pie of four slices. Drag a slice to turn the pie, Shift-drag to move it out,
 	 drag the empty area to move the chart; each click on a slice or a legend item is printed.
*/
public class PieChartExample {

	public static void main(String[] args){
		SwingUtilities.invokeLater(() -> {
			PieGraph graph = new PieGraph();
			PieSerie serie = new PieSerie();
			// The values sum to 100, so each becomes its share of 360 degrees: the slices end at
			// 144, 234, 306 and 360 degrees.
			serie.addSlice(new Slice(40, "North", new Color(220, 60, 60)));
			serie.addSlice(new Slice(25, "South", new Color(60, 120, 220)));
			serie.addSlice(new Slice(20, "East", new Color(60, 180, 90)));
			serie.addSlice(new Slice(15, "West", new Color(240, 190, 40)));
			serie.setValueFormat("0.0");
			graph.addSerie(serie);
			graph.setTitle(new String[] {"Sales by region", "2026"});
			graph.setRightTitle("Share of sales");
			graph.getToolTip().setEnabled(true);
			graph.addSerieListener(new SerieListener() {
				public void serieClicked(SerieEvent e){
					System.out.println((e.isLegend() ? "legend item " : "slice ") + e.getIndex()
						+ " clicked at " + e.getX() + "," + e.getY());
				}

				public void serieReleased(SerieEvent e){
				}
			});

			JFrame frame = new JFrame("Pie chart");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.getContentPane().add(graph);
			frame.setSize(640, 420);
			frame.setVisible(true);
		});
	}
}
