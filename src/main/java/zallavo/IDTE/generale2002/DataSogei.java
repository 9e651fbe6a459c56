package zallavo.IDTE.generale2002;

import java.time.LocalDate;

/**
 * Data ggmmaaaa ridotta al giorno giuliano; una data vuota o non valida vale 0.
 */
public class DataSogei {
	private long giuliano;

	public DataSogei(String ggmmaaaa) {
		if (Util.controlloData(ggmmaaaa))
			giuliano = LocalDate.of(Integer.parseInt(ggmmaaaa.substring(4)),
					Integer.parseInt(ggmmaaaa.substring(2, 4)), Integer.parseInt(ggmmaaaa.substring(0, 2)))
					.toEpochDay() + 2440588;
	}

	public long getGiulianoAnno() {
		return giuliano;
	}
}
