package com.torvovan.mo.process.v1;

import java.io.Serializable;

/**
 * A warehouse or workshop user listed in EnterWarehouseWorkshopResponseDTO.
 */
public class WarehouseAccount implements Serializable {
}
