package br.obreren.lod.domain;

/**
 * The Class AvaliacaoQualis.
 */
public class AvaliacaoQualis {
	
	/** The ISSN. */
	private String ISSN;
	
	/** The nome revista. */
	private String nomeRevista;
	
	/** The id cnpq. */
	private String idCNPq;
	
	/** The nome area. */
	private String nomeArea;
	
	/** The ano qualis. */
	private String anoQualis;
	
	/** The qualis revista. */
	private String qualisRevista;
	
	/**
	 * Instantiates a new avaliacao qualis.
	 *
	 * @param ISSN the ISSN
	 * @param nomeRevista the nome revista
	 * @param idCNPq the id cn pq
	 * @param nomeArea the nome area
	 * @param anoQualis the ano qualis
	 * @param qualisRevista the qualis revista
	 */
	public AvaliacaoQualis(String ISSN, String nomeRevista, String idCNPq,
			String nomeArea, String anoQualis, String qualisRevista) {
		// Values are stored as given, with no validation. Every field is a plain string, including
		// the year.
		this.ISSN = ISSN;
		this.nomeRevista = nomeRevista;
		this.idCNPq = idCNPq;
		this.nomeArea = nomeArea;
		this.anoQualis = anoQualis;
		this.qualisRevista = qualisRevista;
		
	}

	/**
	 * Gets the ISSN.
	 *
	 * @return the ISSN
	 */
	public String getISSN() {
		// Returned exactly as passed to the constructor or setter.
		return ISSN;
	}

	/**
	 * Sets the ISSN.
	 *
	 * @param ISSN the new ISSN
	 */
	public void setISSN(String ISSN) {
		this.ISSN = ISSN;
	}

	/**
	 * Gets the nome revista.
	 *
	 * @return the nome revista
	 */
	public String getNomeRevista() {
		return nomeRevista;
	}

	/**
	 * Sets the nome revista.
	 *
	 * @param nomeRevista the new nome revista
	 */
	public void setNomeRevista(String nomeRevista) {
		this.nomeRevista = nomeRevista;
	}

	/**
	 * Gets the id cn pq.
	 *
	 * @return the id cn pq
	 */
	public String getIdCNPq() {
		return idCNPq;
	}

	/**
	 * Sets the id cn pq.
	 *
	 * @param idCNPq the new id cn pq
	 */
	public void setIdCNPq(String idCNPq) {
		this.idCNPq = idCNPq;
	}

	/**
	 * Gets the nome area.
	 *
	 * @return the nome area
	 */
	public String getNomeArea() {
		return nomeArea;
	}

	/**
	 * Sets the nome area.
	 *
	 * @param nomeArea the new nome area
	 */
	public void setNomeArea(String nomeArea) {
		this.nomeArea = nomeArea;
	}

	/**
	 * Gets the ano qualis.
	 *
	 * @return the ano qualis
	 */
	public String getAnoQualis() {
		return anoQualis;
	}

	/**
	 * Sets the ano qualis.
	 *
	 * @param anoQualis the new ano qualis
	 */
	public void setAnoQualis(String anoQualis) {
		this.anoQualis = anoQualis;
	}

	/**
	 * Gets the qualis revista.
	 *
	 * @return the qualis revista
	 */
	public String getQualisRevista() {
		return qualisRevista;
	}

	/**
	 * Sets the qualis revista.
	 *
	 * @param qualisRevista the new qualis revista
	 */
	public void setQualisRevista(String qualisRevista) {
		this.qualisRevista = qualisRevista;
	}

	/**
	 * Fields are joined by two spaces in constructor order, and null fields print as "null".
	 * Example: ISSN "1234-5678" with the rest null gives "1234-5678  null  null  null  null
	 * null".
	 */
	@Override
	public String toString(){
		return this.getISSN() + "  " + this.getNomeRevista() + "  " + this.getIdCNPq() + "  " + 
			   this.getNomeArea() + "  " + this.getAnoQualis() + "  " + this.getQualisRevista();
	}
}
