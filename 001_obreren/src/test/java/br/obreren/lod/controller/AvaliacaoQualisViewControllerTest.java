/*
 * Checks the Qualis evaluation controller against the sample data in the local Virtuoso. JUnit
 * creates a new controller for each test, and init runs on it first. One test checks the options
 * of each select. The other two press preview, first with no filter and then with a year and a
 * Qualis value, and check the rows that come back.
 */
package br.obreren.lod.controller;

import static org.junit.Assert.assertEquals;

import br.obreren.lod.domain.AvaliacaoQualis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.faces.model.SelectItem;

import org.junit.Before;
import org.junit.Test;

/** Runs against the sample data that virtuoso.sh loads into the local Virtuoso. */
public class AvaliacaoQualisViewControllerTest {

	/**
	 * Namespace of the sample IRIs. Filter values are IRIs built from it, such as QB + "ano2013",
	 * and the other controller tests import it statically.
	 */
	static final String QB = "http://lod.obreren.br/QualisBrasil/";
	private AvaliacaoQualisViewController controller = new AvaliacaoQualisViewController();

	@Before
	public void init() {
		// Loads every select before a test reads or sets filters.
		controller.init();
	}

	/**
	 * Keeps only the labels, in list order, so that one assertion checks both the contents and the
	 * order of a select. ProducaoPeriodicosViewControllerTest imports this helper.
	 */
	static List<String> labels(List<SelectItem> items) {
		List<String> labels = new ArrayList<String>();
		for (SelectItem item : items) {
			labels.add(item.getLabel());
		}
		return labels;
	}

	@Test
	public void initFillsTheSelectsWithTheNoFilterItemFirst() {
		assertEquals(Arrays.asList("Selecionar todos", "2014", "2013", "2012"), labels(controller.getSelectItemAno()));
		assertEquals(Arrays.asList("Selecionar todos", "Ciência da Computação", "Matemática"),
				labels(controller.getSelectItemArea()));
		assertEquals(Arrays.asList("Selecionar todos", "A1", "A2", "B1"), labels(controller.getSelectItemQualis()));
		// The no-filter item has its label as its value, so its value is the plain text rather
		// than an IRI.
		assertEquals("Selecionar todos", controller.getSelectItemQualis().get(0).getValue());
		// Every other item's value is the IRI of the option, for example QB + "qualisA1" for the
		// label "A1".
		assertEquals(QB + "qualisA1", controller.getSelectItemQualis().get(1).getValue());
	}

	@Test
	public void previewWithoutFiltersListsEveryEvaluation() {
		controller.previewPressed();
		// With no filter set, all six evaluations in the sample come back.
		assertEquals(6, controller.getListAvaliacoesQualis().size());
	}

	@Test
	public void previewWithYearAndQualisListsOnlyTheMatchingEvaluations() {
		controller.setAno(QB + "ano2013");
		controller.setQualis(QB + "qualisA2");
		controller.previewPressed();
		List<String> rows = new ArrayList<String>();
		for (AvaliacaoQualis avaliacao : controller.getListAvaliacoesQualis()) {
			rows.add(avaliacao.toString());
		}
		// Each row is the text of AvaliacaoQualis.toString, whose fields are separated by two
		// spaces; both rows come back in this order.
		assertEquals(Arrays.asList(
				"1234-5678  Revista Brasileira de Computação  10300007  Ciência da Computação  2013  A2",
				"3456-7890  Revista de Matemática Aplicada  10100008  Matemática  2013  A2"), rows);
	}
}
