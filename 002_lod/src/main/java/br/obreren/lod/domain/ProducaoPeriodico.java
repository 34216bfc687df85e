/*
 * Holds one publication row: group, area, year, qualis and reference. The five constructor
 * parameters are in the same order as the five columns the controller's query selects: labelGrupo,
 * labelArea, labelAno, labelQualis and referencia.
 */
package br.obreren.lod.domain;

public class ProducaoPeriodico {
	/**
	 * Fields have no access modifier, so other classes in this package can read and write them
	 * directly as well as through the accessors.
	 */
	String nomeGrupo;
	String nomeArea;
	String anoQualis;
	String qualisRevista;
	String referencia;

	public ProducaoPeriodico(String nomeGrupo, String nomeArea,
			String anoQualis, String qualisRevista, String referencia) {
		this.nomeGrupo = nomeGrupo;
		this.nomeArea = nomeArea;
		this.anoQualis = anoQualis;
		this.qualisRevista = qualisRevista;
		this.referencia = referencia;
	}

	@Override
	public String toString() {
		// Includes every field by name.
		return "ProducaoPeriodico [nomeGrupo=" + nomeGrupo + ", nomeArea="
				+ nomeArea + ", anoQualis=" + anoQualis + ", qualisRevista="
				+ qualisRevista + ", referencia=" + referencia + "]";
	}

	public String getNomeGrupo() {
		return nomeGrupo;
	}

	public void setNomeGrupo(String nomeGrupo) {
		this.nomeGrupo = nomeGrupo;
	}

	public String getNomeArea() {
		return nomeArea;
	}

	public void setNomeArea(String nomeArea) {
		this.nomeArea = nomeArea;
	}

	public String getAnoQualis() {
		return anoQualis;
	}

	public void setAnoQualis(String anoQualis) {
		this.anoQualis = anoQualis;
	}

	public String getQualisRevista() {
		return qualisRevista;
	}

	public void setQualisRevista(String qualisRevista) {
		this.qualisRevista = qualisRevista;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

}
