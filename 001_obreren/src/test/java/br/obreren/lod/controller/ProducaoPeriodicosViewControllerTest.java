/*
 * Checks the journal production controller against the sample data in the local Virtuoso. Each
 * test starts with every filter set to the no-filter value, then overrides only the filters it
 * tests before pressing preview. The checks cover the four selects, the unfiltered list and a list
 * filtered by group and year.
 */
package br.obreren.lod.controller;

import static br.obreren.lod.controller.AvaliacaoQualisViewControllerTest.QB;
import static br.obreren.lod.controller.AvaliacaoQualisViewControllerTest.labels;
import static org.junit.Assert.assertEquals;

import br.obreren.lod.domain.ProducaoPeriodico;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Runs against the sample data that virtuoso.sh loads into the local Virtuoso. */
public class ProducaoPeriodicosViewControllerTest {

	/**
	 * The label and value of the first item in each select, meaning no filter.
	 */
	private static final String TODOS = "Selecionar todos";
	private ProducaoPeriodicosViewController controller = new ProducaoPeriodicosViewController();

	@Before
	public void init() {
		// Fills the selects before the filters are set.
		controller.init();
		// Sets all four filters explicitly, so that a test only has to change the filters it
		// checks.
		controller.setGrupo(TODOS);
		controller.setArea(TODOS);
		controller.setAno(TODOS);
		controller.setQualis(TODOS);
	}

	@Test
	public void initFillsEachSelectWithTheNoFilterItemFirst() {
		assertEquals(Arrays.asList(TODOS, "2014", "2013", "2012"), labels(controller.getSelectItemAno()));
		assertEquals(Arrays.asList(TODOS, "Ciência da Computação", "Matemática"), labels(controller.getSelectItemArea()));
		assertEquals(Arrays.asList(TODOS, "A1", "A2", "B1"), labels(controller.getSelectItemQualis()));
		// Only this controller has the research-group select, and its options are sorted by name.
		assertEquals(Arrays.asList(TODOS, "Grupo de Banco de Dados", "Grupo de Engenharia de Software"),
				labels(controller.getSelectItemGrupo()));
	}

	@Test
	public void previewWithoutFiltersListsEveryArticle() {
		controller.previewPressed();
		// With no filter set, all six articles in the sample come back.
		assertEquals(6, controller.getListProducaoPeriodico().size());
	}

	@Test
	public void previewWithGroupAndYearListsOnlyTheMatchingArticles() {
		// Group IRIs use the ProducaoPeriodicos namespace, while the year IRI uses QB.
		controller.setGrupo("http://lod.obreren.br/ProducaoPeriodicos/grupoBD");
		controller.setAno(QB + "ano2013");
		controller.previewPressed();
		List<String> rows = new ArrayList<String>();
		for (ProducaoPeriodico producao : controller.getListProducaoPeriodico()) {
			// Joins group, year, Qualis and reference so that one assertion checks each row.
			rows.add(producao.getNomeGrupo() + " | " + producao.getAnoQualis() + " | " + producao.getQualisRevista()
					+ " | " + producao.getReferencia());
		}
		// Only two of the articles match group BD and year 2013, and they come back in this order.
		assertEquals(Arrays.asList(
				"Grupo de Banco de Dados | 2013 | A2 | SOUZA, B. Grafos e matrizes esparsas. 2013.",
				"Grupo de Banco de Dados | 2013 | B1 | SOUZA, B. Consultas SPARQL distribuídas. 2013."), rows);
	}
}
