/*
 * Checks the chart built from per-Qualis, per-year counts in the sample data. After init, the test
 * reads the year range, then sets a group, an area and two Qualis values. After
 * gerarGraficoPressed it reads the area model's series and its Y axis.
 */
package br.obreren.lod.controller;

import static br.obreren.lod.controller.AvaliacaoQualisViewControllerTest.QB;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.primefaces.model.chart.AxisType;
import org.primefaces.model.chart.ChartSeries;

/**
 * Runs against the sample data that virtuoso.sh loads into the local Virtuoso, which the build's
 * sina.space.sparql setting names as the endpoint of the SCOVO items.
 */
public class ChartProducaoViewControllerTest {

	@Test
	public void chartsTheCountsPerQualisAndYear() {
		ChartProducaoViewController controller = new ChartProducaoViewController();
		controller.init();
		// The year range comes from the sample, which runs from 2012 to 2014.
		assertEquals(2012, controller.getAnoInicial());
		assertEquals(2014, controller.getAnoFinal());

		controller.setGrupo("http://lod.obreren.br/ProducaoPeriodicos/grupoES");
		controller.setArea(QB + "areaComputacao");
		// Each selected Qualis becomes its own series, labelled A1 and B1 here.
		controller.setQualis(Arrays.asList(QB + "qualisA1", QB + "qualisB1"));
		controller.gerarGraficoPressed();

		// A LinkedHashMap keeps the series in model order, so its toString can be compared as one
		// string.
		Map<String, Map<Object, Number>> series = new LinkedHashMap<String, Map<Object, Number>>();
		for (ChartSeries chartSeries : controller.getAreaModel().getSeries()) {
			series.put(chartSeries.getLabel(), chartSeries.getData());
		}
		// Each series has a point for every year in the range, so B1 shows 2013=0 instead of
		// leaving that year out.
		assertEquals("{A1={2012=3, 2013=5, 2014=2}, B1={2012=1, 2013=0, 2014=4}}", series.toString());
		// Pins the Y axis maximum for these counts at 12.
		assertEquals(12, controller.getAreaModel().getAxis(AxisType.Y).getMax());
	}
}
