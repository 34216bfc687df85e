/*
 * Backs a session-scoped JSF page that lists Qualis evaluations filtered by year, knowledge field
 * and Qualis grade. init fills the three option lists from SPARQL queries through
 * ControllerUtils.getList. The page then stores the chosen IRIs in ano, area and qualis through
 * the setters. previewPressed builds one SPARQL query from those choices, passes it to a new
 * AvaliacaoQualisService and keeps the returned list for display. A choice still equal to
 * INICIO_SELECAO adds no filter, so with all three unset every evaluation is returned.
 */
package br.obreren.lod.controller;

import br.obreren.lod.domain.AvaliacaoQualis;
import br.obreren.lod.services.AvaliacaoQualisService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.model.SelectItem;

@ManagedBean
@SessionScoped
public class AvaliacaoQualisViewController implements Serializable {
	/**
	 * Sentinel meaning "no filter": each selection starts with this text, is compared to it with
	 * equals, and is also passed to getList with each option query.
	 */
	private String INICIO_SELECAO = "Selecionar todos";

	private String ano = INICIO_SELECAO;
	private String area = INICIO_SELECAO;
	private String qualis = INICIO_SELECAO;

	private List<SelectItem> selectItemAno = new ArrayList<SelectItem>();
	private List<SelectItem> selectItemArea = new ArrayList<SelectItem>();
	private List<SelectItem> selectItemQualis = new ArrayList<SelectItem>();

	/**
	 * Empty until the first previewPressed, then replaced as a whole on each press.
	 */
	private List<AvaliacaoQualis> listAvaliacoesQualis = new ArrayList<AvaliacaoQualis>();

	private AvaliacaoQualisService service;

	/**
	 * Runs once after construction; because the bean is session scoped, the option lists load once
	 * per session rather than once per request.
	 */
	@PostConstruct
	public void init() {
		setSelectItemAno();
		setSelectItemArea();
		setSelectItemQualis();
	}

	public List<SelectItem> getSelectItemAno() {
		return selectItemAno;
	}

	public List<SelectItem> getSelectItemArea() {
		return selectItemArea;
	}

	public List<SelectItem> getSelectItemQualis() {
		return selectItemQualis;
	}

	/**
	 * Years are ordered by their resource in descending order; the id column becomes the option
	 * value and the label column becomes the shown text.
	 */
	public void setSelectItemAno() {
		selectItemAno = ControllerUtils.getList("PREFIX qb: <http://lod.obreren.br/QualisBrasil/>"
				+ "PREFIX dc: <http://purl.org/dc/elements/1.1/>"
				+ "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#>"
				+ "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>" + "SELECT DISTINCT ?id ?label WHERE {"
				+ "  ?s qb:hasYear ?id ." + "  ?id rdf:value ?label ." + "}" + "ORDER BY DESC(?id)",
				"id", "label", INICIO_SELECAO);
	}

	public void setSelectItemArea() {
		selectItemArea = ControllerUtils.getList("PREFIX qb: <http://lod.obreren.br/QualisBrasil/>"
				+ "PREFIX dc: <http://purl.org/dc/elements/1.1/>"
				+ "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#>"
				+ "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>" + "SELECT DISTINCT ?id ?label WHERE {"
				+ "  ?subAreas qb:hasKnowledgeField ?id." + "  ?id dc:title ?label." + "} ORDER BY ?label", "id",
				"label", INICIO_SELECAO);
	}

	public void setSelectItemQualis() {
		selectItemQualis = ControllerUtils.getList("PREFIX qb: <http://lod.obreren.br/QualisBrasil/>"
				+ "PREFIX dc: <http://purl.org/dc/elements/1.1/>"
				+ "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#>"
				+ "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>" + "SELECT DISTINCT ?id ?label WHERE {"
				+ "  ?s qb:hasQualis ?id." + "  ?id rdf:value ?label ." + "} ORDER BY ?label", "id", "label",
				INICIO_SELECAO);
	}

	/**
	 * getQuery runs twice here, once for printing and once for the service; both calls read the
	 * same fields, so they produce the same text.
	 */
	public void previewPressed() {
		System.out.println(getQuery());
		service = new AvaliacaoQualisService(getQuery());
		setListAvaliacoesQualis(service.getListAvaliacaoQualis());
	}

	/**
	 * The closing brace comes only with the ORDER BY part, so the FILTER from
	 * setFiltersQuerySubset ends up inside the WHERE block, after the last triple pattern.
	 */
	private String getQuery() {
		String prefixes = "PREFIX qb: <http://lod.obreren.br/QualisBrasil/>\n"
				+ "PREFIX dc: <http://purl.org/dc/elements/1.1/>\n"
				+ "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#>\n"
				+ "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>";
		String selectedColumns = "\n\n" + "select distinct \n" + "  ?ISSN \n" + "  ?nomePeriodico \n" + "  ?idCNPq \n"
				+ "  ?nomeArea \n" + "  ?anoQualis \n" + "  ?qualisPeriodico";
		String whereClauses = "\n" + "where {\n"
				+ "  ?s qb:hasYear ?Ano                  .\n" + "  ?Ano rdf:value ?anoQualis          .\n"
				+ "  ?s qb:hasJournal ?Periodico        .\n"
				+ "  ?Periodico dc:identifier ?ISSN     .\n"
				+ "  ?Periodico dc:title ?nomePeriodico .\n"
				+ "  ?s qb:hasKnowledgeField ?Area      .\n"
				+ "  ?Area dc:identifier ?idCNPq        .\n" + "  ?Area dc:title ?nomeArea           .\n"
				+ "  ?s qb:hasQualis ?Qualis            .\n"
				+ "  ?Qualis rdf:value ?qualisPeriodico .";
		String filters = setFiltersQuerySubset();
		String order = "\n" + "} ORDER BY ?Ano ?Qualis ?nomePeriodico";
		return prefixes + selectedColumns + whereClauses + filters + order;
	}

	/**
	 * Joins one equality test per chosen field with &&, always in the order area, year, Qualis.
	 * Comparing filter with the bare opening shows whether a test was already written. For
	 * example, choosing area and Qualis gives FILTER (?Area = <a> && ?Qualis = <q>) and leaves the
	 * year out. With nothing chosen, it returns an empty string.
	 */
	private String setFiltersQuerySubset() {
		String filter = "";
		if (!getArea().equals(this.INICIO_SELECAO) || !getAno().equals(this.INICIO_SELECAO)
				|| !getQualis().equals(this.INICIO_SELECAO)) {
			filter = "  FILTER (\n    ";
			if (!getArea().equals(this.INICIO_SELECAO)) {
				filter += "?Area = <" + iri(getArea()) + ">";
			}
			if (!getAno().equals(this.INICIO_SELECAO)) {
				if (!filter.equals("  FILTER (\n    "))
					filter += " &&\n    ";
				filter += "?Ano =  <" + iri(getAno()) + ">";
			}
			if (!getQualis().equals(this.INICIO_SELECAO)) {
				if (!filter.equals("  FILTER (\n    "))
					filter += " &&\n    ";
				filter += "?Qualis = <" + iri(getQualis()) + ">";
			}
			filter += ")";
		}
		return filter;
	}

	/**
	 * Percent-encodes control characters, space and the characters that cannot appear inside a
	 * SPARQL IRI, so a chosen value cannot close the angle brackets early. For example, "a b>"
	 * becomes "a%20b%3E". Every other character, including non-ASCII, passes through unchanged,
	 * and null stays null.
	 */
	private static String iri(String value) {
		if (value == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (char c : value.toCharArray()) {
			if (c <= 0x20 || "<>\"{}|^`\\".indexOf(c) >= 0)
				sb.append(String.format("%%%02X", (int) c));
			else
				sb.append(c);
		}
		return sb.toString();
	}

	public String getAno() {
		return ano;
	}

	public void setAno(String ano) {
		this.ano = ano;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getQualis() {
		return qualis;
	}

	public void setQualis(String qualis) {
		this.qualis = qualis;
	}

	public List<AvaliacaoQualis> getListAvaliacoesQualis() {
		return listAvaliacoesQualis;
	}

	public void setListAvaliacoesQualis(List<AvaliacaoQualis> listAvaliacoesQualis) {
		this.listAvaliacoesQualis = listAvaliacoesQualis;
	}
}
