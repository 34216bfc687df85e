/*
 * Builds a PrimeFaces bar chart of article counts per Qualis grade and year, for one chosen group
 * and knowledge area. init loads four option lists through ControllerUtils.getList and sets the
 * year range to the smallest and largest year labels. On the button press, setAreaModel sends one
 * SPARQL select per chosen grade and year to the endpoint in Constantes.SINA_SPACE_SPARQL. It
 * collects one series per grade, keyed by year label. Titles and legends are found by looking up
 * IRIs in the option lists, so those lists must stay loaded between init and the chart build.
 */
package br.obreren.lod.controller;

import br.obreren.lod.services.Constantes;

import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QueryFactory;
import com.hp.hpl.jena.query.QuerySolution;
import com.hp.hpl.jena.query.ResultSet;
import com.hp.hpl.jena.sparql.engine.http.QueryEngineHTTP;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import org.primefaces.model.chart.Axis;
import org.primefaces.model.chart.AxisType;
import org.primefaces.model.chart.BarChartModel;
import org.primefaces.model.chart.ChartSeries;

@ManagedBean
public class ChartProducaoViewController implements Serializable{
	/**
	 * Shown text for a choice not yet made; grupo and area start with it.
	 */
	private static String INICIO_SELECAO = "Selecione uma opção";

	private String grupo = INICIO_SELECAO;
	private String area = INICIO_SELECAO;
	/**
	 * IRIs of the chosen Qualis grades; each one becomes one chart series, in list order.
	 */
	private List<String> qualis = new ArrayList<String>();
	/**
	 * Both year bounds are inclusive numeric years, matched back to IRIs through the year option
	 * labels.
	 */
	private int anoInicial;
	private int anoFinal;

	private List<SelectItem> selectItemGrupo = new ArrayList<SelectItem>();
	private List<SelectItem> selectItemArea = new ArrayList<SelectItem>();
	private List<SelectItem> selectItemAno = new ArrayList<SelectItem>();
	private List<SelectItem> selectItemQualis = new ArrayList<SelectItem>();

	private BarChartModel areaModel;

	/**
	 * selectItemAno must be filled before the two slicer calls, which read it. With no year
	 * options, or a label that is not an integer, init throws.
	 */
	@PostConstruct
	public void init() {
		setSelectItemGrupo();
		setSelectItemArea();
		setSelectItemAno();
		setSelectItemQualis();

		setAnoInicial(getSlicerInicio());
		setAnoFinal(getSlicerFinal());

		areaModel = new BarChartModel();

	}

	public BarChartModel getAreaModel() {
		return areaModel;
	}

	public void gerarGraficoPressed() {
		setAreaModel();
	}

	/**
	 * Replaces the model on each call, so a failed year leaves its bar out of a fresh chart. The
	 * number of queries is grades times years, run one after another: for example, two grades over
	 * 2013 to 2015 make six queries.
	 */
	public void setAreaModel() {
		areaModel = new BarChartModel();
		ChartSeries chartSeries;
		Query query;
		QueryEngineHTTP qexec;
		int quantidade;
		// Highest count seen across all grades and years, used for the top of the y axis. A
		// maximum of 13 gives ((13 / 4) + 2) * 4 = 20, and no rows at all give 8.
		int limiteSuperiorGrafico = 0;
		for (int i = 0; i < getQualis().size(); i++) {
			chartSeries = new ChartSeries();
			for (int ano = getAnoInicial(); ano <= getAnoFinal(); ano++) {
				String queryString = "PREFIX scv: <http://purl.org/NET/scovo#>"
						+ "\nPREFIX sap: <http://lod.obreren.br/sumarizacaoArtigosPeriodicos/>"
						+ "\nPREFIX dc: <http://purl.org/dc/elements/1.1/>"
						+ "\nPREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#>"
						+ "\nselect distinct ?ano ?qualis ?quantidade where {" + "\n  ?Item scv:dimension <"
						+ iri(getGrupo()) + ">. \n" + "  ?Item scv:dimension <" + iri(getArea()) + ">. \n"
						+ "  ?Item scv:dimension <" + iri(getURIAno(ano)) + ">. \n" + "  ?Item scv:dimension <"
						+ iri(getQualis().get(i).toString()) + ">. \n" + "  ?Item rdf:value ?quantidade . \n" + "  <"
						+ iri(getURIAno(ano)) + "> rdf:value ?ano . \n" + "  <" + iri(getQualis().get(i).toString())
						+ "> rdf:value ?qualis . \n" + "}";
				System.out.println(queryString);
				query = QueryFactory.create(queryString);
				qexec = new QueryEngineHTTP(Constantes.SINA_SPACE_SPARQL, query);
				qexec.setTimeout(180000L, 180000L);
				// Each query gets its own engine, which is closed in finally whether execSelect
				// returns or throws.
				try {
					ResultSet results = qexec.execSelect();
					// Reset for each year, so a year with no rows is plotted as 0. If several rows
					// come back, the last row's value is plotted, but every row still counts
					// toward the axis maximum.
					quantidade = 0;
					while (results.hasNext()) {
						QuerySolution solution = results.nextSolution();
						quantidade = Integer.parseInt(solution.get("quantidade").asLiteral().getValue().toString());
						if (limiteSuperiorGrafico < quantidade) {
							limiteSuperiorGrafico = quantidade;
						}
					}
					chartSeries.set(getLabel(selectItemAno, getURIAno(ano)), quantidade);
					System.out.println(getQualis().get(i).toString() + " | {"
							+ getLabel(selectItemAno, getURIAno(ano)) + ", " + quantidade + "}");
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("finish by exeption" + e.getMessage());
					// the year's bar is missing: the page says so above the chart
					FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR,
							"Falha na consulta de " + ano + ": " + e.getMessage(), null));
				} finally {
					qexec.close();
				}
			}
			// The legend text is the grade's option label; a grade IRI missing from
			// selectItemQualis gives a null label.
			chartSeries.setLabel(getLabel(selectItemQualis, getQualis().get(i).toString()));
			areaModel.addSeries(chartSeries);
		}
		areaModel.setTitle("Publicações em: " + getLabel(selectItemArea, getArea()) + " ("
				+ getLabel(selectItemGrupo, getGrupo()) + ")");
		areaModel.setLegendPosition("ne");
		areaModel.setShowPointLabels(true);
		Axis xAxis = areaModel.getAxis(AxisType.X);
		xAxis.setLabel("qualis X período");
		Axis yAxis = areaModel.getAxis(AxisType.Y);
		yAxis.setLabel("número de artigos");
		yAxis.setMin(0);
		// upper bound rounded to a multiple of 4, with some headroom above the highest bar
		yAxis.setMax(((limiteSuperiorGrafico / 4) + 2) * 4);
	}

	/**
	 * Same escaping as in AvaliacaoQualisViewController. Control characters, space and the
	 * characters barred from SPARQL IRIs become %XX, for example a space becomes %20, and null
	 * stays null.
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

	/**
	 * Linear search comparing each option's value, as a string, with the IRI. The first match
	 * wins, and null means no option has that value.
	 */
	private String getLabel(List<SelectItem> list, String uri) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getValue().toString().equals(uri))
				return list.get(i).getLabel();
		}
		return null;
	}

	public void setGrupo(String grupo) {
		this.grupo = grupo;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setAnoInicial(int anoInicial) {
		this.anoInicial = anoInicial;
	}

	public void setAnoFinal(int anoFinal) {
		this.anoFinal = anoFinal;
	}

	public void setQualis(List<String> qualis) {
		this.qualis = qualis;
	}

	/**
	 * Group options include only resources that have both a contributor and a title, ordered by
	 * IRI. Unlike the evaluation view, no placeholder text is passed to getList.
	 */
	public void setSelectItemGrupo() {
		selectItemGrupo = ControllerUtils
				.getList("PREFIX pp: <http://lod.obreren.br/ProducaoPeriodicos/>"
						+ "PREFIX dc: <http://purl.org/dc/elements/1.1/>"
						+ "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#>"
						+ "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>" + "SELECT DISTINCT ?id ?label WHERE {"
						+ "  ?id dc:contributor ?Professor ." + "  ?id dc:title ?label ." + "} ORDER BY ?id", "id",
						"label");
	}

	public void setSelectItemArea() {
		selectItemArea = ControllerUtils
				.getList("PREFIX qb: <http://lod.obreren.br/QualisBrasil/>"
						+ "PREFIX dc: <http://purl.org/dc/elements/1.1/>"
						+ "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#>"
						+ "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>" + "SELECT DISTINCT ?id ?label WHERE {"
						+ "  ?subAreas qb:temArea ?id." + "  ?id dc:title ?label." + "} ORDER BY ?label", "id",
						"label");
	}

	public void setSelectItemAno() {
		selectItemAno = ControllerUtils
				.getList("PREFIX qb: <http://lod.obreren.br/QualisBrasil/>"
						+ "PREFIX dc: <http://purl.org/dc/elements/1.1/>"
						+ "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#>"
						+ "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>" + "SELECT DISTINCT ?id ?label WHERE {"
						+ "  ?s qb:temAno ?id ." + "  ?id rdf:value ?label ." + "}" + "ORDER BY DESC(?id)", "id",
						"label");
	}

	public void setSelectItemQualis() {
		selectItemQualis = ControllerUtils
				.getList("PREFIX qb: <http://lod.obreren.br/QualisBrasil/>"
						+ "PREFIX dc: <http://purl.org/dc/elements/1.1/>"
						+ "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#>"
						+ "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>" + "SELECT DISTINCT ?id ?label WHERE {"
						+ "  ?s qb:temQualis ?id." + "  ?id rdf:value ?label ." + "} ORDER BY ?label", "id", "label");
	}

	public String getGrupo() {
		return grupo;
	}

	public String getArea() {
		return area;
	}

	public List<String> getQualis() {
		return qualis;
	}

	public int getAnoInicial() {
		return anoInicial;
	}

	public int getAnoFinal() {
		return anoFinal;
	}

	public List<SelectItem> getSelectItemGrupo() {
		return selectItemGrupo;
	}

	public List<SelectItem> getSelectItemArea() {
		return selectItemArea;
	}

	public List<SelectItem> getSelectItemQualis() {
		return selectItemQualis;
	}

	public List<SelectItem> getSelectItemAno() {
		return selectItemAno;
	}

	/**
	 * Maps a numeric year back to its IRI by parsing each option label, and returns null when no
	 * label equals the year. Every label must parse as an int, or this throws.
	 */
	private String getURIAno(int ano) {
		for (int i = 0; i < getSelectItemAno().size(); i++) {
			if (ano == Integer.parseInt(getSelectItemAno().get(i).getLabel()))
				return (String) getSelectItemAno().get(i).getValue();
		}
		return null;
	}

	/**
	 * Minimum of the year labels; for example, labels 2015, 2013 and 2014 give 2013, while
	 * getSlicerFinal gives 2015 from the same list.
	 */
	private int getSlicerInicio() {
		int parameter = Integer.parseInt(selectItemAno.get(0).getLabel().toString());
		for (int i = 1; i < selectItemAno.size(); i++) {
			if (Integer.parseInt(selectItemAno.get(i).getLabel().toString()) < parameter) {
				parameter = Integer.parseInt(selectItemAno.get(i).getLabel().toString());
			}
		}
		return parameter;
	}

	/**
	 * Maximum counterpart of getSlicerInicio, with the same rule that the list is non-empty and
	 * every label parses as an int.
	 */
	private int getSlicerFinal() {
		int parameter = Integer.parseInt(selectItemAno.get(0).getLabel().toString());
		for (int i = 1; i < selectItemAno.size(); i++) {
			if (Integer.parseInt(selectItemAno.get(i).getLabel().toString()) > parameter) {
				parameter = Integer.parseInt(selectItemAno.get(i).getLabel().toString());
			}
		}
		return parameter;
	}
}
