package br.obreren.lod.controller;

import br.obreren.lod.domain.ProducaoPeriodico;
import br.obreren.lod.services.ProducaoPeriodicoService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.model.SelectItem;

@ManagedBean
@SessionScoped
public class ProducaoPeriodicosViewController implements Serializable {

    /**
     * Marker meaning "no restriction": a selection equal to this text adds no FILTER term, and the
     * same text is handed to getList for every dropdown.
     */
    private String INICIO_SELECAO = "Selecionar todos";

    /**
     * The chosen values are written by the view; toIriRef wraps any value that is not the marker
     * in angle brackets, so the value must be an IRI string.
     */
    private String ano;
    private String area;
    private String grupo;
    private String qualis;

    private List<SelectItem> selectItemAno = new ArrayList<SelectItem>();
    private List<SelectItem> selectItemArea = new ArrayList<SelectItem>();
    private List<SelectItem> selectItemGrupo = new ArrayList<SelectItem>();
    private List<SelectItem> selectItemQualis = new ArrayList<SelectItem>();
    /**
     * Empty until the first previewPressed, and replaced as a whole on each preview.
     */
    private List<ProducaoPeriodico> listProducaoPeriodico = new ArrayList<ProducaoPeriodico>();

    private ProducaoPeriodicoService service;

    /**
     * Runs once after construction, so the dropdown data is read once per session unless a setter
     * is called again.
     */
    @PostConstruct
    public void init() {
        setSelectItemAno();
        setSelectItemArea();
        setSelectItemGrupo();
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
     * Years are the objects of qb:hasYear; ?id is the IRI and rdf:value gives the label, and
     * DESC(?id) sorts by IRI, not by label.
     */
    public void setSelectItemAno() {
        this.selectItemAno = ControllerUtils.getList(
                "PREFIX qb: <http://lod.research.example/QualisBrasil/>" +
                        "PREFIX dc: <http://purl.org/dc/elements/1.1/>" +
                        "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#>" +
                        "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>" +
                        "SELECT DISTINCT ?id ?label WHERE {" +
                        "  ?s qb:hasYear ?id ." +
                        "  ?id rdf:value ?label ." +
                        "}" +
                        "ORDER BY DESC(?id)", "id", "label", INICIO_SELECAO);
    }

    /**
     * Knowledge fields are sorted by their dc:title label.
     */
    public void setSelectItemArea() {
        this.selectItemArea = ControllerUtils.getList(
                "PREFIX qb: <http://lod.research.example/QualisBrasil/>" +
                        "PREFIX dc: <http://purl.org/dc/elements/1.1/>" +
                        "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#>" +
                        "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>" +
                        "SELECT DISTINCT ?id ?label WHERE {" +
                        "  ?subAreas qb:hasKnowledgeField ?id." +
                        "  ?id dc:title ?label." +
                        "} ORDER BY ?label"
                , "id", "label", INICIO_SELECAO);
    }

    /**
     * Qualis ratings are sorted by their rdf:value label.
     */
    public void setSelectItemQualis() {
        this.selectItemQualis = ControllerUtils.getList(
                "PREFIX qb: <http://lod.research.example/QualisBrasil/>" +
                        "PREFIX dc: <http://purl.org/dc/elements/1.1/>" +
                        "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#>" +
                        "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>" +
                        "SELECT DISTINCT ?id ?label WHERE {" +
                        "  ?s qb:hasQualis ?id." +
                        "  ?id rdf:value ?label ." +
                        "} ORDER BY ?label"
                , "id", "label", INICIO_SELECAO);
    }
    /**
     * A group is any subject that has both a dc:contributor and a dc:title; groups are sorted by
     * IRI.
     */
    public void setSelectItemGrupo() {
        this.selectItemGrupo = ControllerUtils.getList(
                "PREFIX pp: <http://lod.research.example/ProducaoPeriodicos/>" +
                        "PREFIX dc: <http://purl.org/dc/elements/1.1/>" +
                        "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#>" +
                        "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>" +
                        "SELECT DISTINCT ?id ?label WHERE {" +
                        "  ?id dc:contributor ?Professor ." +
                        "  ?id dc:title ?label ." +
                        "} ORDER BY ?id"
                , "id", "label", INICIO_SELECAO);
    }

    /**
     * The service constructor runs the query right away and blocks until all rows are read or the
     * timeout ends.
     */
    public void previewPressed() {
        service = new ProducaoPeriodicoService(getQuery());
        setListProducaoPeriodico(service.getListProducaoPeriodico());
    }

    /**
     * The pattern runs group → professor → article → evaluation; each evaluation must carry a
     * year, area, Qualis and journal, even though ?Periodico is not selected.
     */
    private String getQuery() {
        String prefixes = "PREFIX pp: <http://lod.research.example/ProducaoPeriodicos/>\n" +
                "PREFIX qb: <http://lod.research.example/QualisBrasil/>\n" +
                "PREFIX dc: <http://purl.org/dc/elements/1.1/>\n" +
                "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#>\n" +
                "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>";
        String selectedColumns = "SELECT DISTINCT ?labelGrupo ?labelArea ?labelAno ?labelQualis ?referencia";

        String whereClauses = " WHERE {\n" +
                "  ?Grupo     dc:contributor  ?Professor   .\n" +
                "  ?Professor pp:temArtigo    ?Artigo      .\n" +
                "  ?Artigo    pp:temAvaliacao ?Avaliacao   .\n" +
                "  ?Avaliacao qb:hasYear      ?Ano         .\n" +
                "  ?Avaliacao qb:hasKnowledgeField      ?Area        .\n" +
                "  ?Avaliacao qb:hasQualis    ?Qualis      .\n" +
                "  ?Avaliacao qb:hasJournal ?Periodico   .\n" +
                "  ?Artigo    dc:identifier   ?referencia  .\n" +
                "  ?Grupo     dc:title        ?labelGrupo  .\n" +
                "  ?Area      dc:title        ?labelArea   .\n" +
                "  ?Ano       rdf:value       ?labelAno    .\n" +
                "  ?Qualis    rdf:value       ?labelQualis .";
        String filters = setFiltersQuerySubset();
        // The closing brace comes after the filters, so the FILTER sits inside the WHERE group;
        // the sort is on the year and Qualis IRIs, not on their labels.
        String order = "\n  }\nORDER BY DESC(?Ano) ?Qualis";

        // The full query text is printed to stdout on every preview.
        System.out.println(prefixes + selectedColumns + whereClauses + filters + order);
        return prefixes + selectedColumns + whereClauses + filters + order;
    }

    /**
     * Returns "" when all four selections equal the marker; otherwise it builds one FILTER joining
     * an equality per chosen value with &&. Example: area "A", year "B", others the marker, gives
     * "FILTER ( ?Area = <A> && ?Ano =  <B>)".
     */
    private String setFiltersQuerySubset() {
        String filter = "";
        if (!getGrupo().equals(INICIO_SELECAO) || !getArea().equals(INICIO_SELECAO) || !getAno().equals(INICIO_SELECAO) || !getQualis().equals(INICIO_SELECAO)) {
            filter = "\n  FILTER (\n    ";
            if (!getGrupo().equals(INICIO_SELECAO)) {
                filter += "?Grupo = " + toIriRef(getGrupo());
            }
            if (!getArea().equals(INICIO_SELECAO)) {
                // A filter still equal to the bare opening text has no term yet, so && goes only
                // between terms, never before the first.
                if (!filter.equals("\n  FILTER (\n    ")) {
                    filter += " &&\n    ";
                }
                filter += "?Area = " + toIriRef(getArea());
            }
            if (!getAno().equals(INICIO_SELECAO)) {
                if (!filter.equals("\n  FILTER (\n    ")) {
                    filter += " &&\n    ";
                }
                filter += "?Ano =  " + toIriRef(getAno());
            }
            if (!getQualis().equals(INICIO_SELECAO)) {
                if (!filter.equals("\n  FILTER (\n    ")) {
                    filter += " &&\n    ";
                }
                filter += "?Qualis = " + toIriRef(getQualis());
            }
            filter += ")";
        }
        return filter;
    }

    /**
     * Wraps the value in angle brackets and percent-encodes each character that a SPARQL IRI may
     * not contain raw, so a value cannot end the IRI early.
     */
    private String toIriRef(String value) {
        StringBuilder sb = new StringBuilder("<");
        for (char c : value.toCharArray()) {
            // Characters up to 0x20 (controls and space) and the nine listed punctuation marks are
            // encoded; all others, non-ASCII included, are copied as they are.
            if (c <= 0x20 || "<>\"{}|^`\\".indexOf(c) >= 0) {
                // "%%" gives a literal percent and "%02X" two uppercase hex digits, so a space
                // becomes "%20" and "a b" becomes "<a%20b>".
                sb.append(String.format("%%%02X", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('>').toString();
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

    public List<ProducaoPeriodico> getListProducaoPeriodico() {
        return listProducaoPeriodico;
    }

    public void setListProducaoPeriodico(List<ProducaoPeriodico> listProducaoPeriodico) {
        this.listProducaoPeriodico = listProducaoPeriodico;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public List<SelectItem> getSelectItemGrupo() {
        return selectItemGrupo;
    }
}
